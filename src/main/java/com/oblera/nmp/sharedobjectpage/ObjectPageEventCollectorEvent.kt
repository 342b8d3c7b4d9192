/*
 * Builds a tracking event whose parameters are the base event's parameters plus the ad id.
 */
package com.oblera.nmp.sharedobjectpage

import no.fenrivex.android.track.event.EventCollectorEvent

class ObjectPageEventCollectorEvent(
    type: String,
    category: String,
    private val adId: Long,
    private val adIdKeyOverride: String = "ad.id",
) : EventCollectorEvent(type, category) {
    override fun eventParameters(userInfo: UserInfo, isTablet: Boolean): Map<String, String> {
        // Map plus lets the ad id entry replace any base parameter with the same key, which is
        // "ad.id" by default.
        return super.eventParameters(userInfo, isTablet) + mapOf(adIdKeyOverride to adId.toString())
    }
}
