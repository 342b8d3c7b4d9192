/*
 * Keeps the employment form as one SalaryEmploymentState, the state type the salary employment
 * screens use, and changes it only through onEvent. Each edit event replaces the state with a
 * copy. Submit checks that title and employer are filled, saves them with the sector through
 * OnboardingRepository and emits one navigation event. A failed save is only logged, and unlike
 * the education step nothing is written to UserPreferences.
 */
package no.fenrivex.android.candidateprofile.onboarding.employment

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.tracking.trackStepClick
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.salary.employment.EmploymentEvent
import no.fenrivex.android.candidateprofile.salary.employment.SalaryEmploymentState
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.util.ResourceProvider

/**
 * The onboarding's employment step (an employed user): the current job's title, employer and sector, which need
 * a title and an employer and are saved to the job profile as the current employment.
 */
class EmploymentViewModel(
    private val onboardingRepository: OnboardingRepository,
    private val resourceProvider: ResourceProvider,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Written only by onEvent; the view reads it to draw the sections.
     */
    val employmentState = mutableStateOf(SalaryEmploymentState())
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * No replay, so an event emitted with no collector is lost; the buffer of one lets emit return
     * without waiting.
     */
    private val _navigationEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Unit> = _navigationEvent

    fun onEvent(event: EmploymentEvent) {
        // Read once; each branch writes a copy of this snapshot, and Submit validates and saves
        // exactly this snapshot.
        val state = employmentState.value
        when (event) {
            is EmploymentEvent.TitleChanged -> employmentState.value = state.copy(title = SalaryEmploymentState.Title(event.title))
            is EmploymentEvent.CompanyChanged -> employmentState.value = state.copy(company = SalaryEmploymentState.Company(event.company))
            is EmploymentEvent.SectorChanged -> employmentState.value = state.copy(sector = event.sector)
            // submit works on the state as it was when the button was pressed.
            EmploymentEvent.Submit -> submit(state)
            // The step asks neither the place nor the gender.
            is EmploymentEvent.LocationChange, is EmploymentEvent.GenderChanged -> Unit
        }
    }

    private fun submit(state: SalaryEmploymentState) {
        viewModelScope.launch {
            // Both have to be non-blank: a title of only spaces or an empty employer shows the
            // error snackbar and nothing is saved. The sector is passed as it stands.
            if (state.title.title.isBlank() || state.company.company.isBlank()) {
                val message = resourceProvider.getString(R.string.employer_input_validation_error_msg)
                snackbarHostState.showFinnSnackbar(FinnSnackbarVisuals(message, type = FinnSnackbarType.Error))
                return@launch
            }
            // On success the step is tracked before the view is told to move on.
            onboardingRepository.addEmployment(state.title.title, state.company.company, state.sector).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = {
                    pulseTrackerHelper.trackStepClick("Employment", "Save employment")
                    _navigationEvent.emit(Unit)
                },
            )
        }
    }
}
