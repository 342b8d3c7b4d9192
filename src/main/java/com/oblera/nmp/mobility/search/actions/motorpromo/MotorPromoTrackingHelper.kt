package com.oblera.nmp.mobility.search.actions.motorpromo

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent

/** The motor promotion's Pulse events: the server hands each one in full, as the promotion's and its button's tracking. */
object MotorPromoTrackingHelper {
    fun createViewEvent(tracking: Map<String, Any?>): PulseEvent = createEvent(tracking)

    fun createClickEvent(tracking: Map<String, Any?>): PulseEvent = createEvent(tracking)

    private fun createEvent(tracking: Map<String, Any?>) = PulseEvent(PulseTrackerHelper.createJsonObjectFromAny(tracking))
}
