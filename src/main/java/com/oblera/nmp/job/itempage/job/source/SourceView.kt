/*
 * Hosts the source card inside a single-item recycler view and feeds it from the shared ad-result
 * stream. onFinishInflate subscribes to that stream. Each emission either builds SourceData from
 * an aggregated job ad and records its ad id, or sets the data to null so nothing renders. Because
 * data is Compose state, each assignment recomposes Content. Clicks return through applyClicked
 * and openSourceUrl, which open URIs through the navigator, and the subscription is disposed when
 * the view is detached.
 */
package com.oblera.nmp.job.itempage.job.source

import android.content.Context
import android.net.Uri
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import io.reactivex.disposables.Disposable

import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

class SourceView(context: Context, attr: AttributeSet) : SingleItemRecyclerComposeView(context, attr) {
    /**
     * Resolved from the Koin scope tied to the context when one exists, otherwise from the global
     * Koin context.
     */
    private val dataContainer: Nam2DataContainer =
        getKoinScope(context)?.get<Nam2DataContainer>() ?: KoinPlatformTools.defaultContext().get().get<Nam2DataContainer>()
    private var data: SourceData? by mutableStateOf(null)
    /**
     * Set only when an aggregated ad arrives; both click handlers read it.
     */
    private var adId: String? = null
    private var disposable: Disposable? = null

    @Suppress("UNUSED_PARAMETER")
    private fun applyClicked(
        applicationUrl: String?,
        sourceUrl: String?,
        sourceName: String?,
    ) {
        // Nothing opens until an aggregated ad has arrived. The application URL takes priority:
        // with both URLs set, only applicationUrl opens, and with neither set, the click does
        // nothing.
        if (adId != null) {
            if (applicationUrl != null) {
                context.getNavigator().withUri(context, Uri.parse(applicationUrl))
            } else if (sourceUrl != null) {
                context.getNavigator().withUri(context, Uri.parse(sourceUrl))
            }
        }
    }

    private fun openSourceUrl(
        sourceUrl: String,
        sourceName: String?,
    ) {
        context.getNavigator().withUri(context, Uri.parse(sourceUrl))
        // The click is tracked only when the ad id is known, and a missing source name is tracked
        // as an empty string.
        adId?.let {
            ObjectPageTracking.trackClickViewAggregateJobAtSource(context, it, sourceName ?: "")
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        disposable =
            dataContainer.adViewResultSubject.subscribe({
                val aggData = it.ad
                // Any other ad type sets data to null and hides the card, but adId keeps whatever
                // value it had before.
                data =
                    when (aggData) {
                        is AggregatedJobAdResponse -> {
                            adId = it.meta.adId.toString()
                            SourceData(aggData)
                        }

                        else -> null
                    }
            }, {
                // Errors are ignored
            })
    }

    @Composable
    override fun Content() {
        FinnTheme {
            data?.let {
                Source(
                    data = it,
                    apply = ::applyClicked,
                    openLink = ::openSourceUrl,
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the stream from pushing updates into a view that is no longer attached.
        disposable?.dispose()
    }
}
