/*
 * Builds the metadata block for a new-construction ad page: ad id, advertiser reference,
 * last-updated date and two click actions. onLoad subscribes to the container's new-construction
 * stream, and each emission becomes a MetadataModel in a BehaviorSubject that the view observes.
 * The click lambdas capture the emitted ad and meta, so report tracking and navigation use the id
 * of the ad they were built from. onDestroy clears the subscription.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.meta

import android.content.Context

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateMeta
import no.fenrivex.realestate.meta.MetadataModel
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking

internal class NewConstructionMetaPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
    private val auth: Auth,
    private val reportTracking: ReportTracking,
) {

    private val disposables = CompositeDisposable()

    private val _meta = BehaviorSubject.create<MetadataModel>()

    val meta: Observable<MetadataModel> = _meta

    fun onLoad() {
        // Any stream error is reported through AssertUtils and ends the subscription, so the last
        // model stays in place.
        dataContainer.getNewConstructionSubject()
            .subscribe(
                { onMetaSuccess(it.adViewData) },
                { AssertUtils.sendException(it) }
            ).addTo(disposables)
    }

    private fun onMetaSuccess(adViewData: AdViewData?) {
        // Nothing is emitted unless both the ad and its meta are present.
        val ad = adViewData?.ad ?: return
        val meta = adViewData.meta ?: return

        // reference is set only for ads implementing RealEstateMeta and is null otherwise. The id
        // is passed on as its string form, and the second click action opens
        // AppEnvironment.webServer through Auth.
        _meta.onNext(
            MetadataModel(
                adId = meta.adId.toString(),
                reference = (ad as? RealEstateMeta)?.advertiserRef,
                lastUpdated = DateUtils.parseIsoDate(meta.lastUpdated),
                reportAdClicked = {
                    openReportAdScreen(
                        meta.adId,
                        ad.adViewType.orEmpty()
                    )
                },
                safeAtFinnClicked = {
                    auth.openExternalLink(context, AppEnvironment.webServer)
                }
            )
        )
    }

    private fun openReportAdScreen(adId: Long, adType: String) {
        // The vertical sent with the tracking event is derived from the ad type string.
        val vertical = PulseVerticalHelper.verticalFromAdType(adType).orEmpty()
        // The click is tracked first, then the navigator moves to the report destination for the
        // same ad id.
        reportTracking.trackClickOnReportAnAd(adId, vertical)
        context.getNavigator().set(
            context,
            ReportAdHelper.getReportAdDestination(adId)
        )
    }

    fun onDestroy() {
        disposables.clear()
    }
}
