package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

/**
 * The tracking data needed for the different kind of tracking interactions with Pulse Tracking.
 * @param click the tracking data for click interactions.
 * @param view the tracking data for view events.
 */
data class PulseTracking(
    val click: Map<String, Any>? = null,
    val view: Map<String, Any>? = null,
)
