package no.fenrivex.android.track.pulse

import androidx.lifecycle.asFlow
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle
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

    /** The id as a Single, for the callers that still use Rx. */
    fun getIdObservable(): Single<EnvironmentId> = rxSingle(Dispatchers.Main.immediate) { getId() }
}
