/*
 * Holds the candidate's job-seeking openness choice for the job compass flow. A selection is
 * applied to Compose state and the session store at once, and then sent to the repository in
 * viewModelScope. On failure the error is logged and the prior value is restored. On success, true
 * is emitted on navigationEvent. A page view is tracked when the instance is created.
 */
package no.fenrivex.android.candidateprofile.jobcompass.openness

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import kotlinx.coroutines.channels.BufferOverflow

import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassTracking
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassOpenness
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassRepository
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSessionStore
import no.fenrivex.android.track.PulseTrackerHelper

class JobCompassOpennessViewModel(
    private val repository: JobCompassRepository,
    private val sessionStore: JobCompassSessionStore,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    // One-time navigation events; nothing is replayed to new collectors
    private val _navigationEvent = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Only true is ever emitted. Emit never suspends, but an event emitted while nothing collects
     * is lost.
     */
    val navigationEvent: SharedFlow<Boolean> = _navigationEvent.asSharedFlow()

    /**
     * Starts from the session store, so an earlier choice in the session appears preselected; null
     * means nothing is chosen yet.
     */
    var selectedOpenness by mutableStateOf<JobCompassOpenness?>(sessionStore.openness)
        private set

    init {
        pulseTrackerHelper.track(JobCompassTracking.trackPageView(JobCompassTracking.PageView.OPENNESS))
    }

    fun updateSelection(selection: JobCompassOpenness) {
        // Kept before the optimistic update so a failed request can restore it, null included.
        val previousSelection = selectedOpenness
        selectedOpenness = selection
        sessionStore.openness = selection

        viewModelScope.launch {
            // Left carries the error to log and triggers the rollback; Right means the update
            // succeeded.
            when (val result = repository.updateJobSeekingStatus(selection)) {
                is Either.Left -> {
                    NmpLog.e(this, result.value)
                    selectedOpenness = previousSelection
                    sessionStore.openness = previousSelection
                }
                is Either.Right -> _navigationEvent.emit(true)
            }
        }
    }
}
