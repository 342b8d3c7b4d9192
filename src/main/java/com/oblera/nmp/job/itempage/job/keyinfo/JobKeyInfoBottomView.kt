/*
 * Compose-backed view that holds the job key info in observable state and renders the bottom
 * key-info section from it inside the app theme.
 */
package com.oblera.nmp.job.itempage.job.keyinfo

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import theme.FinnTheme

class JobKeyInfoBottomView(context: Context, attr: AttributeSet) : SingleItemRecyclerComposeView(context, attr) {

    /**
     * Compose state, so each call to setJobKeyInfo triggers recomposition of Content.
     */
    private var data: JobKeyInfo? by mutableStateOf(null)

    fun setJobKeyInfo(ad: AggregatedJobAdResponse) {
        data = ad.toJobKeyInfo()
    }

    @Composable
    override fun Content() {
        FinnTheme {
            // Until setJobKeyInfo has been called, the theme wrapper renders nothing.
            data?.let { data ->
                JobKeyInfoBottom(data)
            }
        }
    }
}
