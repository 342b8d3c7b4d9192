package no.fenrivex.android.notifications.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import org.json.JSONObject

/** Tracks what the user does with notifications. */
class NotificationTracking(private val pulseTrackerHelper: PulseTrackerHelper) {
    fun trackNotificationOpened(kind: String) {
        pulseTrackerHelper.trackAny(
            mapOf("@type" to "Engagement", "action" to "Open", "object" to mapOf("@type" to "Notification", "name" to kind)),
        )
    }

    /** A notification switch of a saved search turned on or off ([channel]: Browser, Mobile or Email). */
    fun trackSaveChangedSettings(channel: String, enabled: Boolean) {
        pulseTrackerHelper.trackAny(
            mapOf("@type" to "Engagement", "action" to "Click", "object" to mapOf("@type" to "UIElement", "name" to "$channel notifications", "value" to enabled)),
        )
    }

    /** The notification centre's list onboarding sheet closed without a choice. */
    fun trackCloseModal() {
        pulseTrackerHelper.trackAny(
            mapOf("@type" to "Engagement", "action" to "Close", "object" to mapOf("@type" to "UIElement", "name" to "List onboarding")),
        )
    }

    /** The notification centre's list onboarding sheet switched the layout to the list. */
    fun trackModalSortSwitch() {
        pulseTrackerHelper.trackAny(
            mapOf("@type" to "Engagement", "action" to "Click", "object" to mapOf("@type" to "UIElement", "name" to "Show as list")),
        )
    }

    /** A saved search deleted from its notification details. */
    fun trackDeleteSavedSearch(id: Long) {
        pulseTrackerHelper.trackAny(
            mapOf("@type" to "Delete", "object" to mapOf("@type" to "SavedSearch", "@id" to "sdrn:finn:savedsearch:$id", "name" to "Notification detail")),
        )
    }

    companion object {
        /** The tracking parameters that a notification's intent carries to the screen it opens. */
        fun paramsToJsonString(name: String, trackingId: String?, conversationId: String? = null): String =
            JSONObject().put("name", name).put("trackingId", trackingId).put("conversationId", conversationId).toString()
    }
}
