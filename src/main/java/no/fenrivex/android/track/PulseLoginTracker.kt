package no.fenrivex.android.track

import no.fenrivex.android.track.pulse.PulseTrackerProvider

/**
 * Tells the tracker who the user is: a logged-in user by their id, otherwise anonymous.
 */
class PulseLoginTracker(
    private val pulseTrackerProvider: PulseTrackerProvider,
) {

    fun trackLogin(userId: String) {
        pulseTrackerProvider.tracker.global().setUserIdentified(userId)
    }

    fun trackLogout() {
        pulseTrackerProvider.tracker.global().setUserAnonymous()
    }
}
