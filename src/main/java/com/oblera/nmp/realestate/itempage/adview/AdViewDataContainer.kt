package com.oblera.nmp.realestate.itempage.adview

import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.nam2data.AdViewData

/**
 * The legacy object page's loaded ad, in the page's Koin scope: the page's presenter hands it the ad
 * view and new-construction details it loaded, and the new-construction sections (map, metadata)
 * read them, also when they subscribe after the load.
 */
class AdViewDataContainer {
    private val newConstruction = BehaviorSubject.create<NewConstructionData>()

    fun getNewConstructionSubject(): Observable<NewConstructionData> = newConstruction

    fun setNewConstructionData(adViewData: AdViewData?, adDetail: NewConstructionAdDetail?) {
        newConstruction.onNext(NewConstructionData(adViewData, adDetail))
    }
}

/** A new-construction ad's ad view and its details. */
class NewConstructionData(val adViewData: AdViewData?, val adDetail: NewConstructionAdDetail?)
