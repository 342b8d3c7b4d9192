/*
 * Shows a job ad's key info header in Compose, filled from ads published on the shared data
 * container's ad view result subject. The subscription opens in onFinishInflate and closes in
 * onDetachedFromWindow. Each emitted ad is mapped to JobKeyInfoTopData, and that value is stored
 * in Compose state so Content redraws.
 */
package com.oblera.nmp.job.itempage.job.keyinfo

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import io.reactivex.disposables.Disposable

import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

class JobKeyInfoTopView(
    context: Context,
    attr: AttributeSet
) : SingleItemRecyclerComposeView(context, attr) {
    private var disposable: Disposable? = null
    // Falls back to the root Koin scope when the context has no scope of its own
    private val dataContainer: Nam2DataContainer = context.getKoinScope()?.get<Nam2DataContainer>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Nam2DataContainer>()
    /**
     * Compose state: assigning it from the subscription recomposes Content, and null draws nothing
     * inside the theme.
     */
    private var jobKeyInfoData by mutableStateOf<JobKeyInfoTopData?>(null)

    override fun onFinishInflate() {
        super.onFinishInflate()
        disposable = dataContainer.adViewResultSubject.subscribe({ ad ->
            jobKeyInfoData = (ad.ad as? AggregatedJobAdResponse)?.let {
                JobKeyInfoTopData(
                    applicationDeadline = it.applicationDeadline,
                    jobTitle = it.jobTitle,
                    companyName = it.company?.name
                )
            }
        }, {})
    }

    @Composable
    override fun Content() {
        FinnTheme {
            jobKeyInfoData?.let {
                JobKeyInfoTop(it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the subscription opened in onFinishInflate.
        disposable?.dispose()
    }
}
