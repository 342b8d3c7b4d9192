/*
 * Both public methods return at once when isEnabled reports false. Otherwise they build a Bundle
 * with the three build-identity params plus a tracking type and log it. trackEvent derives the
 * type from a Pulse JSON event, while trackSdkEvent takes it ready-made, as
 * PulseRequestCounterInterceptor supplies it. The FirebaseAnalytics instance is created lazily on
 * the first logged event, so a tracker that stays disabled never obtains it.
 */
package no.fenrivex.android.track

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject

/**
 * Sends Pulse tracking events to Firebase Analytics as "pulse_event" or "pulse_sdk_event".
 *
 * Forwarded params (4): app_version, flavor, build_type, tracking_type.
 */
class FirebaseAnalyticsTracker(
    context: Context,
    private val appVersion: String,
    private val flavor: String,
    private val buildType: String,
    val isEnabled: () -> Boolean,
) {

    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context.applicationContext)
    }

    fun trackEvent(event: JsonObject) {
        // isEnabled is a function evaluated on every call, so the switch can change at runtime
        // without rebuilding the tracker.
        if (!isEnabled()) return
        val trackingType = resolveTrackingType(event)
        val params = Bundle().apply {
            putString("app_version", appVersion)
            putString("flavor", flavor)
            putString("build_type", buildType)
            putString("tracking_type", trackingType)
        }
        firebaseAnalytics.logEvent("pulse_event", params)
        Log.d(TAG, "pulse_event sent to Firebase Analytics ($params)")
    }

    fun trackSdkEvent(trackingType: String) {
        if (!isEnabled()) return
        val params = Bundle().apply {
            putString("app_version", appVersion)
            putString("flavor", flavor)
            putString("build_type", buildType)
            putString("tracking_type", trackingType)
        }
        firebaseAnalytics.logEvent("pulse_sdk_event", params)
        Log.d(TAG, "pulse_sdk_event sent to Firebase Analytics ($params)")
    }

    private fun resolveTrackingType(event: JsonObject): String {
        val objectElement = event.getAsJsonObject("object")
        val type = objectElement?.get("@type")?.asString
        // Example: {"object":{"@type":"ClassifiedAd"}} gives item_view; a missing object, a
        // missing @type or any other type gives other.
        return if (type == "ClassifiedAd") "item_view" else "other"
    }

    companion object {
        private const val TAG = "FirebaseAnalyticsTracker"
    }
}
