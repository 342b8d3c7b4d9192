/*
 * Holds the candidate's chosen career aspirations, capped at five, and copies every change into
 * the session store so the choice outlives this screen. Submitting runs a chain: fetch the user
 * profile, save its name, email and phone as personal details, then save the aspirations. A
 * failure at any step logs the error, sets hasError and stops the chain, while full success emits
 * one navigation event.
 */
package no.fenrivex.android.candidateprofile.jobcompass.aspirations

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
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
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassAspiration
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassRepository
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSessionStore
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.userdata.UserProfileRepository

class JobCompassAspirationsViewModel(
    private val repository: JobCompassRepository,
    private val sessionStore: JobCompassSessionStore,
    private val onboardingRepository: OnboardingRepository,
    private val userProfileRepository: UserProfileRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    companion object {
        /**
         * With five already picked, a sixth new pick is ignored, but tapping a picked one still
         * removes it.
         */
        private const val MAX_SELECTIONS = 5
    }

    /**
     * Starts from the session store, so returning to the screen restores earlier picks.
     */
    var selectedAspirations by mutableStateOf(sessionStore.aspirations)
        private set

    var hasError by mutableStateOf(false)
        private set

    /**
     * With no replay and one drop-oldest buffer slot, tryEmit never suspends or fails, but an
     * event sent while nothing collects is lost.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val navigationEvent: SharedFlow<Boolean> = _navigationEvent.asSharedFlow()

    init {
        pulseTrackerHelper.track(JobCompassTracking.trackPageView(JobCompassTracking.PageView.ASPIRATIONS))
    }

    fun toggleSelection(value: JobCompassAspiration) {
        selectedAspirations = when {
            value in selectedAspirations -> selectedAspirations - value
            selectedAspirations.size < MAX_SELECTIONS -> selectedAspirations + value
            else -> selectedAspirations
        }
        // Written back after every toggle, including the unchanged over-limit case.
        sessionStore.aspirations = selectedAspirations
    }

    fun getExistingUserProfileData() {
        // An empty selection submits nothing and leaves hasError as it was.
        if (selectedAspirations.isEmpty()) return

        // Cleared first so a retry hides the previous failure while the chain runs.
        hasError = false
        viewModelScope.launch {
            when (val result = userProfileRepository.userProfileEither()) {
                is Either.Left -> {
                    NmpLog.e(this, result.value)
                    hasError = true
                }

                is Either.Right -> savePersonalDetails(result.value)
            }
        }
    }

    /**
     * Launches a second coroutine rather than suspending inside the first one.
     */
    private fun savePersonalDetails(userProfileData: UserProfileData) {
        viewModelScope.launch {
            when (
                val result = onboardingRepository.savePersonalDetails(
                    userProfileData.fullName,
                    userProfileData.email,
                    userProfileData.phone,
                )
            ) {
                is Either.Left -> {
                    NmpLog.e(this, result.value)
                    hasError = true
                }

                is Either.Right -> saveCareerAspirations()
            }
        }
    }

    /**
     * Reads selectedAspirations when this step runs, so a toggle made during the earlier requests
     * changes what gets saved.
     */
    private suspend fun saveCareerAspirations() {
        when (val result = repository.saveCareerAspirations(selectedAspirations)) {
            is Either.Left -> {
                NmpLog.e(this, result.value)
                hasError = true
            }

            is Either.Right -> _navigationEvent.tryEmit(true)
        }
    }
}
