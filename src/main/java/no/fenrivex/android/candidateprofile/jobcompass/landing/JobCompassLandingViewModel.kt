/*
 * Drives the job compass landing screen: it records a landing page view when created, and each of
 * its two public actions clears the stored session, activates the profile through the repository,
 * and on success emits a one-shot event that tells the screen to navigate on or to open CV upload.
 * Loading and error flags are Compose state exposed through getters, so a screen reading them
 * recomposes when they change. An action that arrives while an activation is loading is ignored.
 */
package no.fenrivex.android.candidateprofile.jobcompass.landing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassTracking
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSessionStore
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.track.PulseTrackerHelper

internal class JobCompassLandingViewModel(
    private val onboardingRepository: OnboardingRepository,
    private val sessionStore: JobCompassSessionStore,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    /**
     * With replay 0, a collector that subscribes after an emit never sees it. The one buffer slot
     * with DROP_OLDEST means tryEmit never suspends and never returns false, but an event emitted
     * while nothing is collecting is lost.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val navigationEvent: SharedFlow<Boolean> = _navigationEvent.asSharedFlow()

    private val _uploadCvEvent = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val uploadCvEvent: SharedFlow<Boolean> = _uploadCvEvent.asSharedFlow()

    private val isLoadingState: MutableState<Boolean> = mutableStateOf(false)

    private fun setLoading(isLoading: Boolean) {
        this.isLoadingState.value = isLoading
    }

    val isLoading: Boolean get() = this.isLoadingState.value

    private val hasErrorState: MutableState<Boolean> = mutableStateOf(false)

    private fun setHasError(hasError: Boolean) {
        this.hasErrorState.value = hasError
    }

    val hasError: Boolean get() = this.hasErrorState.value

    init {
        pulseTrackerHelper.track(
            JobCompassTracking.trackPageView(JobCompassTracking.PageView.LANDING),
        )
    }

    fun startFlow() {
        activateAndEmit(_navigationEvent)
    }

    fun startCvFlow() {
        activateAndEmit(_uploadCvEvent)
    }

    private fun activateAndEmit(event: MutableSharedFlow<Boolean>) {
        // Guard against double taps, so at most one activation is started while the flag is set.
        if (this.isLoading) return

        // Clearing the error before retrying hides a previous failure while the new request runs.
        setHasError(hasError = false)
        setLoading(isLoading = true)

        // Reset the stored session before the flow starts.
        sessionStore.clear()

        viewModelScope.launch {
            when (val response = onboardingRepository.activateProfile()) {
                is Either.Left -> {
                    setLoading(isLoading = false)
                    setHasError(hasError = true)
                    NmpLog.e(this, response.value)
                }
                is Either.Right -> {
                    // Loading is cleared before the event is emitted, so the screen is no longer
                    // loading when it reacts.
                    setLoading(isLoading = false)
                    event.tryEmit(true)
                }
            }
        }
    }
}
