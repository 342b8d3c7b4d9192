/*
 * Holds the ad id and ad type for the object page, plus optional string event parameters that
 * default to an empty map.
 */
package com.oblera.nmp.realestate.itempage.screens

data class RealEstateObjectPageFragmentArguments(
    val adId: AdId,
    val adType: AdType,

    val eventParams: Map<String, String?> = mapOf()
)
