/*
 * Turns the new-construction ad data held by AdViewDataContainer into a map view model for the
 * item page. onLoad subscribes to the container's new-construction stream. Each emission goes
 * through onAdDetailSuccess, which pushes a model into a BehaviorSubject that the view observes.
 * The model carries openMap as a callback, so map actions come back through this presenter to
 * MapNavigator together with the stored context. onDestroy disposes the subscription made in
 * onLoad.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.map

import android.content.Context

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.MapNavigator
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnit
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateAdLocation
import no.fenrivex.realestate.map.MapModel

internal class NewConstructionMapPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer
) {

    /**
     * Holds the container subscription until onDestroy clears it.
     */
    val disposables = CompositeDisposable()

    private val mapNavigator = MapNavigator()

    /**
     * A BehaviorSubject replays the latest model to any subscriber that arrives after it was
     * emitted.
     */
    private val _mapViewModel = BehaviorSubject.create<NewConstructionMapViewModel>()
    val mapViewModel: Observable<NewConstructionMapViewModel> = _mapViewModel

    fun onLoad() {
        // An error is reported through AssertUtils and, as with any Rx onError, ends this
        // subscription, so no further models arrive after a failure.
        dataContainer.getNewConstructionSubject()
            .subscribe(
                { newConstructionData ->
                    onAdDetailSuccess(
                        newConstructionData.adViewData,
                        newConstructionData.adDetail
                    )
                }, { ex ->
                    AssertUtils.sendException(ex)
                }
            ).addTo(disposables)
    }

    private fun onAdDetailSuccess(
        adViewData: AdViewData?,
        adDetail: NewConstructionAdDetail?
    ) {
        val ad = adViewData?.ad
        val location = (ad as? RealEstateAdLocation)?.location
        // The combined detail type supplies its own direction text. A unit takes its master's,
        // which gives null when there is no master. Any other detail, or null, gives no direction
        // text.
        val directionDescription = when (adDetail) {
            is AdDetailPtsAndPtsf -> adDetail.directionDescription
            is AdDetailPtsUnit -> adDetail.master?.directionDescription
            else -> null
        }

        // Ads that do not implement RealEstateAdLocation, or that have no location, produce no new
        // model, so the subject keeps whatever it last held.
        if (ad != null && location != null) {
            // The map id falls back to -1 when meta or its adId is missing.
            _mapViewModel.onNext(
                NewConstructionMapViewModel(
                    mapModel = MapModel(
                        id = adViewData.meta?.adId ?: -1L,
                        location = location,
                        openMap = ::openMap,
                        isRealEstate = true,
                        directionDescription = directionDescription
                    ),
                    ad = ad
                )
            )
        }
    }

    /**
     * Has the callback shape MapModel takes and adds the context that the navigator needs.
     */
    private fun openMap(
        latitude: Double,
        longitude: Double,
        markerName: String,
        markerIconIsMultipleLocation: Boolean,
        adId: Long
    ) {
        mapNavigator.openMap(
            context,
            latitude,
            longitude,
            markerName,
            markerIconIsMultipleLocation,
            adId
        )
    }

    fun onDestroy() {
        disposables.clear()
    }
}
