/*
 * Builds Pulse view events for two screens by wrapping an EventObject in PulseEvent.viewObject and
 * tagging it with a vertical from PulseVerticalHelper.CommonPages.
 */
package com.oblera.nmp.foundation.adinput.entrypoints

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent

object AdInputTracking {

    /**
     * Takes no input, so every call yields the same fixed page type, name and adInsertion
     * vertical.
     */
    fun trackViewMarkets(): PulseEvent = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            type = "ad_insertion:if_pv01",
            name = "Ad insertion",
            objectType = "Page"
        )
    ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * Both arguments pass through unchanged as the searchQuery and numItems extra fields.
     */
    fun trackViewMyAds(filtersQuery: String, numItems: String): PulseEvent = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            type = "my_ads:ua_pv10",
            name = "my items",
            objectType = "Listing",
            extraFields = mapOf(
                "searchQuery" to filtersQuery,
                "numItems" to numItems,
            )
        )
    ).withVertical(PulseVerticalHelper.CommonPages.profile)
}
