package no.fenrivex.android.track.pulse

import androidx.annotation.MainThread

/** The tracker's environment id (the device's id towards the tracking backend), if it has one yet. */
data class PulseId(val id: String?)

/**
 * Hands the tracker's environment id to the back-end calls that personalise their answers with it
 * (recommendations, landing pages). The id lives in LiveData, so it is read on the main thread.
 */
class PulseEnvironmentId(private val pulseTrackerProvider: PulseTrackerProvider) {
    @MainThread
    fun getId(): PulseId = PulseId(pulseTrackerProvider.pulseEnvironment.environmentIdLiveData.value)
}
