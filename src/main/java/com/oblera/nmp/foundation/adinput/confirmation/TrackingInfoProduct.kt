package com.oblera.nmp.foundation.adinput.confirmation

/** A product bought with the ad, as the receipt's tracking names it: its id, type, price and name. */
data class TrackingInfoProduct(
    val pid: Long,
    val type: String? = null,
    val price: Int? = null,
    val name: String? = null,
)
