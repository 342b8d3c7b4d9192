package no.fenrivex.android.track.pulse

import androidx.lifecycle.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** The device's Pulse environment id, as the identity server issued it. */
data class EnvironmentId(val id: String)

/**
 * Gives the tracker's environment id, waiting until the identity server has issued one.
 */
class PulseEnvironmentId(private val pulseTrackerProvider: PulseTrackerProvider) {

    suspend fun getId(): EnvironmentId = withContext(Dispatchers.Main.immediate) {
        EnvironmentId(pulseTrackerProvider.pulseEnvironment.environmentIdLiveData.asFlow().filterNotNull().first())
    }
}
