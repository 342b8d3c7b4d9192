/*
 * Backs a screen for editing a free-text preferences field, which is loaded once on creation and
 * saved on submit. Construction records a page view and starts the load that fills the text, while
 * the UI reads the Compose-backed properties and calls updateText and onSubmit. A successful save
 * clears the stored suggested roles, enables the weekly digest and emits one navigation event. A
 * failed or timed-out save sets hasSaveError instead.
 */
package no.fenrivex.android.candidateprofile.jobcompass.preferences

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassTracking
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassRepository
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSessionStore
import no.fenrivex.android.track.PulseTrackerHelper

class JobCompassPreferencesViewModel(
    private val repository: JobCompassRepository,
    private val sessionStore: JobCompassSessionStore,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit never fails. With replay 0, a collector
     * that subscribes after the emit does not receive it.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val navigationEvent: SharedFlow<Boolean> = _navigationEvent.asSharedFlow()

    var preferencesText by mutableStateOf("")
        private set

    var isLoading by mutableStateOf(false)
        private set

    var isSaving by mutableStateOf(false)
        private set

    var hasSaveError by mutableStateOf(false)
        private set

    init {
        pulseTrackerHelper.track(JobCompassTracking.trackPageView(JobCompassTracking.PageView.PREFERENCES))
        loadExtraWishes()
    }

    fun updateText(value: String) {
        // Input is capped, so pasting 620 characters keeps the first 500. Any edit clears a shown
        // save error.
        preferencesText = value.take(PREFERENCES_MAX_LENGTH)
        hasSaveError = false
    }

    fun onSubmit() {
        // Ignores repeated taps while a save is in flight, so only one save runs at a time.
        if (isSaving) return
        isSaving = true
        hasSaveError = false
        viewModelScope.launch {
            // A null result means the save timed out
            val result = withTimeoutOrNull(SAVE_TIMEOUT_MS) {
                // Only the trimmed copy is sent; the on-screen text keeps its surrounding
                // whitespace.
                repository.updateAdditionalPreferences(preferencesText.trim())
            }
            when (result) {
                null -> {
                    hasSaveError = true
                    isSaving = false
                }
                is Either.Left -> {
                    hasSaveError = true
                    isSaving = false
                    NmpLog.e(this, result.value)
                }
                is Either.Right -> {
                    // These steps finish before isSaving drops and navigation fires.
                    sessionStore.setSuggestedRoles(emptyList())
                    repository.enableWeeklyDigest()
                    isSaving = false
                    _navigationEvent.tryEmit(true)
                }
            }
        }
    }

    private fun loadExtraWishes() {
        isLoading = true
        viewModelScope.launch {
            // On failure the text stays empty and the error is only logged, with no flag shown.
            when (val result = repository.getAdditionalPreferences()) {
                is Either.Left -> {
                    isLoading = false
                    NmpLog.e(this, result.value)
                }
                is Either.Right -> {
                    preferencesText = result.value
                    isLoading = false
                }
            }
        }
    }

    companion object {
        const val PREFERENCES_MAX_LENGTH = 500
        private const val SAVE_TIMEOUT_MS = 30_000L
    }
}
