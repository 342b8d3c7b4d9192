/*
 * Sends a Pulse event when a saved search is edited or deleted, naming the saved search by an sdrn
 * id built from its id.
 */
package com.oblera.nmp.savedsearchdata

import no.fenrivex.android.track.PulseTrackerHelper

/** The tracker events of changes to a saved search. */
class SavedSearchTracking(private val pulseTrackerHelper: PulseTrackerHelper) {
    fun trackEditSavedSearch(id: Long) = track("Edit", id)

    fun trackDeleteSavedSearch(id: Long) = track("Delete", id)

    private fun track(type: String, id: Long) = pulseTrackerHelper.trackAny(
        mapOf("@type" to type, "object" to mapOf("@type" to "SavedSearch", "@id" to "sdrn:finn:savedsearch:$id"))
    )
}
