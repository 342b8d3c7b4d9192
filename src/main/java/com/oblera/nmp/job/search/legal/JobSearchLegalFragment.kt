/*
 * Hosts the job search legal disclaimers in a fragment whose view is a ComposeView. Texts come
 * from the injected provider, and back presses go through the navigator. The companion builds the
 * deeplink Uri for this page.
 */
package com.oblera.nmp.job.search.legal

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.legal.SearchLegalScreen
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import org.koin.android.ext.android.inject

class JobSearchLegalFragment : Fragment() {

    private val legalTextFactory: JobSearchLegalTextProvider by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // remember keeps the provider from being called again on each recomposition, so the
            // texts are fetched once while this composition lives.
            val legalTexts = remember { legalTextFactory.getLegalText() }
            NMPTheme {
                // onBack is remembered with the ComposeView as key, so the lambda stays stable
                // across recompositions and goes back using the view's context.
                SearchLegalScreen(
                    onBack = remember(this) { { this.context.getNavigator().goBack(this.context) } },
                    legalText = legalTexts,
                )
            }
        }
    }

    companion object {
        /**
         * The whole string goes into encodedPath, so no scheme or authority is set separately and
         * the text is used without further encoding.
         */
        fun createDeeplink(): Uri {
            return Uri.Builder().encodedPath("app://job-search/legal").build()
        }
    }
}
