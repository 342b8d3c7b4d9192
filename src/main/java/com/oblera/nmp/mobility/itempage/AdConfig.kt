package com.oblera.nmp.mobility.itempage

import android.view.ViewGroup
import no.fenrivex.nam2data.AdTypes

/** Runs on the page body right after an ad type's layout is inflated into it. */
fun interface PostInflateListener {
    fun afterInflate(body: ViewGroup)
}

/** The layout of an ad type's page body, and what runs after it is inflated. */
data class ObjectPageConfig(val resId: Int, val postInflateListener: PostInflateListener? = null)

/**
 * The vehicle item page's body layout per ad type: cars (used, new, leasing, business) have their
 * own; the other vehicle kinds share the general one. A type that is no vehicle has none (-1).
 */
object AdConfig {
    fun get(adType: String?): ObjectPageConfig = when {
        adType == null -> ObjectPageConfig(-1)
        adType == "car-leasing" || adType == "car-leasing-business" -> ObjectPageConfig(R.layout.mobility_itempage_car_leasing)
        AdTypes.motor.contains(adType) -> ObjectPageConfig(R.layout.mobility_itempage_car_used_sale)
        adType in AdTypes.boat || adType in AdTypes.mc || adType in AdTypes.camping || adType in AdTypes.b2b ->
            ObjectPageConfig(R.layout.mobility_itempage_adview_general_info)
        else -> ObjectPageConfig(-1)
    }
}
