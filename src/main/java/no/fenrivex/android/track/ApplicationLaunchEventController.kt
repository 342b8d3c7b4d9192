package no.fenrivex.android.track

/** Tracks the start of the app: one Pulse view of the application each time its main activity is created. */
class ApplicationLaunchEventController(private val pulseTrackerHelper: PulseTrackerHelper) {
    fun sendPulseLaunchEvent() {
        pulseTrackerHelper.trackAny(
            mapOf(
                "@type" to "View",
                "name" to "Application launched",
                "object" to mapOf("@type" to "Application", "name" to "launch"),
            ),
        )
    }
}
