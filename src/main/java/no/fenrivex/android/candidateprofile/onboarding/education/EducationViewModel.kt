/*
 * Holds the education form as Compose state and saves it through OnboardingRepository. loadLevels
 * fills the level list, the view copies picks into state directly, and save checks the school
 * before storing the entry. After a successful store, save marks the onboarding complete in
 * UserPreferences and emits one navigation event. Repository failures are only logged, so the user
 * stays on the step with no message.
 */
package no.fenrivex.android.candidateprofile.onboarding.education

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.tracking.trackStepClick
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.onboarding.skills.ONBOARDING_COMPLETE
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.storage.UserPreferences

/** The education step's form: the levels to pick from and what is picked. */
data class EducationState(
    val levels: List<EducationLevels> = emptyList(),
    val school: String = "",
    val degree: String = "",
    val levelId: Int? = null,
)

/**
 * The onboarding's education step: the user's last school, study and level, which need a school and are saved to
 * the job profile; the onboarding is then done.
 */
class EducationViewModel(
    private val onboardingRepository: OnboardingRepository,
    private val resourceProvider: ResourceProvider,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val userPreferences: UserPreferences,
) : ViewModel() {
    /**
     * Written both here and by the view, each time by copying the whole EducationState.
     */
    val state = mutableStateOf(EducationState())
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * No replay, so an event emitted while no one collects is lost; the buffer of one lets emit
     * return without waiting for the collector.
     */
    private val _navigationEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Unit> = _navigationEvent

    fun loadLevels() {
        viewModelScope.launch {
            // On failure the list stays empty and the radio group shows no options; a null data or
            // list also gives an empty list.
            onboardingRepository.getEducationLevels().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { state.value = state.value.copy(levels = it.data?.educationLevels.orEmpty()) },
            )
        }
    }

    fun save() {
        // Taken before launching, so edits made after the tap do not change what this call saves.
        val current = state.value
        viewModelScope.launch {
            // A blank school, such as the empty default or only spaces, shows the error snackbar
            // and saves nothing.
            if (current.school.isBlank()) {
                val message = resourceProvider.getString(R.string.education_empty_description)
                snackbarHostState.showFinnSnackbar(FinnSnackbarVisuals(message, type = FinnSnackbarType.Error))
                return@launch
            }
            // degree may be empty and levelId null. Only on success is ONBOARDING_COMPLETE set to
            // true, the step tracked and the view told to move on, in that order.
            onboardingRepository.addEducation(current.school, current.degree, current.levelId).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = {
                    userPreferences.setBoolean(ONBOARDING_COMPLETE, true)
                    pulseTrackerHelper.trackStepClick("Education", "Save education")
                    _navigationEvent.emit(Unit)
                },
            )
        }
    }
}
