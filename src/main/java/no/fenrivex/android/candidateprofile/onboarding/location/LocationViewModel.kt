/*
 * Validates and saves the chosen work places for the location step. save refuses an empty
 * collection with an error snackbar. Otherwise it sends the places to OnboardingRepository, tracks
 * the step and emits one navigation event, which the view turns into a move to the skills step. A
 * failed save is only logged, so the user stays on the step.
 */
package no.fenrivex.android.candidateprofile.onboarding.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.tracking.trackStepClick
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.util.ResourceProvider

/** The onboarding's location step: the places the user wants to work, at least one, saved to the job profile. */
class LocationViewModel(
    private val onboardingRepository: OnboardingRepository,
    private val resourceProvider: ResourceProvider,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * No replay, so an event emitted with no collector is lost; the buffer of one lets emit return
     * without waiting for the collector.
     */
    private val _navigationEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Unit> = _navigationEvent

    fun save(locations: Collection<ChipItem>) {
        viewModelScope.launch {
            // One chip is enough; duplicates are not checked here.
            if (locations.isEmpty()) {
                val message = resourceProvider.getString(R.string.location_empty_description)
                snackbarHostState.showFinnSnackbar(FinnSnackbarVisuals(message, type = FinnSnackbarType.Error))
                return@launch
            }
            // toList gives the repository a List whatever kind of Collection the caller passed.
            // Tracking and the navigation event happen only on success.
            onboardingRepository.saveLocations(locations.toList()).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = {
                    pulseTrackerHelper.trackStepClick("Location", "Save locations")
                    _navigationEvent.emit(Unit)
                },
            )
        }
    }
}
