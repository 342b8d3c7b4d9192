package no.fenrivex.android.notifications.tracking

import no.fenrivex.android.track.PulseTrackerHelper

/** Tracks what the user does with notifications. */
class NotificationTracking(private val pulseTrackerHelper: PulseTrackerHelper) {
    fun trackNotificationOpened(kind: String) {
        pulseTrackerHelper.trackAny(
            mapOf("type" to "Engagement", "action" to "Open", "object" to mapOf("type" to "Notification", "name" to kind)),
        )
    }
}
