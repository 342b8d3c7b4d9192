package no.fenrivex.android.notifications.tracking

import no.fenrivex.android.track.PulseTrackerHelper

/** Tracks what the user does with notifications. */
class NotificationTracking(private val pulseTrackerHelper: PulseTrackerHelper) {
    fun trackNotificationOpened(kind: String) {
        pulseTrackerHelper.trackAny(
            mapOf("type" to "Engagement", "action" to "Open", "object" to mapOf("type" to "Notification", "name" to kind)),
        )
    }

    /** A notification switch of a saved search turned on or off ([channel]: Browser, Mobile or Email). */
    fun trackSaveChangedSettings(channel: String, enabled: Boolean) {
        pulseTrackerHelper.trackAny(
            mapOf("type" to "Engagement", "action" to "Click", "object" to mapOf("type" to "UIElement", "name" to "$channel notifications", "value" to enabled)),
        )
    }
}
