/*
 * Holds the salary flow's employment form and submits it. The form lives in employmentState and
 * changes only through onEvent, with each event replacing it with a copy. Submit validates the
 * form, adds or updates the employment through JobProfileRepository, saves the gender through
 * SalaryRepository, and emits a NavigationEvent with the saved id. updateInitialState ties the
 * form to an existing employment and must come before Submit for that employment to be updated
 * rather than added. After a save, the saved employment takes its place, so a second Submit
 * updates it.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.EmploymentSector
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.salary.data.Gender
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals

/** The employment the salary is entered for, as the form holds it. */
data class SalaryEmploymentState(
    val title: Title = Title(),
    val company: Company = Company(),
    val location: Location = Location(),
    val sector: EmploymentSector? = null,
    val gender: Gender = Gender.UNDISCLOSED,
) {
    data class Title(val title: String = "")

    data class Company(val company: String = "")

    data class Location(val location: String = "")
}

/**
 * Everything the form sends; Submit is the only event that does more than change the state.
 */
sealed interface EmploymentEvent {
    data class TitleChanged(val title: String) : EmploymentEvent

    data class CompanyChanged(val company: String) : EmploymentEvent

    data class LocationChange(val location: String) : EmploymentEvent

    data class SectorChanged(val sector: EmploymentSector) : EmploymentEvent

    data class GenderChanged(val gender: Gender) : EmploymentEvent

    data object Submit : EmploymentEvent
}

/**
 * What a successful submit leads to; both carry the saved employment's id.
 */
sealed interface NavigationEvent {
    /** The title is none of the structured titles: the user picks one first. */
    data class ProceedToTitleCheck(val title: String, val id: Long) : NavigationEvent

    data class ProceedToSalary(val id: Long) : NavigationEvent
}

/**
 * The salary flow's employment step: the employment (a job profile's one, or a new one) is saved to the job
 * profile, the gender to the salary service, and the flow goes on to the salary, or to the job title check when
 * the title is none of the structured titles.
 */
class SalaryEmploymentViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val salaryRepository: SalaryRepository,
    private val context: Context,
) : ViewModel() {
    val employmentState = mutableStateOf(SalaryEmploymentState())
    var isLoading by mutableStateOf(false)
        private set
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * One spare slot lets emit return without waiting on a slow collector. With no collector at
     * all the event is lost, since this SharedFlow keeps no replay.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 1)
    val navigationEvents: SharedFlow<NavigationEvent> = _navigationEvents

    /**
     * The employment being edited: null for a new one, then the one returned by the last
     * successful save.
     */
    private var employment: LastEmployment? = null

    fun updateInitialState(initialState: LastEmployment?) {
        // A null initialState returns here and leaves the form and employment as they were.
        // Otherwise the form is rebuilt, so gender goes back to UNDISCLOSED and null fields show
        // as empty text.
        employment = initialState ?: return
        employmentState.value = SalaryEmploymentState(
            title = SalaryEmploymentState.Title(initialState.title.orEmpty()),
            company = SalaryEmploymentState.Company(initialState.company.orEmpty()),
            location = SalaryEmploymentState.Location(initialState.location.orEmpty()),
            sector = initialState.sector,
        )
    }

    fun onEvent(event: EmploymentEvent) {
        val state = employmentState.value
        employmentState.value = when (event) {
            is EmploymentEvent.TitleChanged -> state.copy(title = SalaryEmploymentState.Title(event.title))
            is EmploymentEvent.CompanyChanged -> state.copy(company = SalaryEmploymentState.Company(event.company))
            is EmploymentEvent.LocationChange -> state.copy(location = SalaryEmploymentState.Location(event.location))
            is EmploymentEvent.SectorChanged -> state.copy(sector = event.sector)
            is EmploymentEvent.GenderChanged -> state.copy(gender = event.gender)
            // Submit keeps the state as it is and hands it to submit.
            EmploymentEvent.Submit -> state.also { submit(it) }
        }
    }

    private fun submit(state: SalaryEmploymentState) {
        // Only title and company are required; location and sector may be empty.
        if (state.title.title.isBlank() || state.company.company.isBlank()) {
            showError(R.string.employer_input_validation_error_msg)
            return
        }
        isLoading = true
        viewModelScope.launch {
            // A new employment starts as the current one; an existing one keeps every field the
            // form does not set.
            val details = (employment ?: LastEmployment(isCurrent = true)).copy(
                title = state.title.title,
                company = state.company.company,
                location = state.location.location,
                sector = state.sector,
            )
            // Without an id, the employment is added and the last entry of the returned list is
            // taken as the new one. With an id, it is updated and picked out of the list by that
            // id. Either way, an empty answer becomes null.
            val saved = if (details.id == null) {
                jobProfileRepository.addEmployment(details).map { it.data?.addEmployment?.employments?.lastOrNull() }
            } else {
                jobProfileRepository.updateEmployment(details).map { result ->
                    result.data?.updateEmployment?.employments?.firstOrNull { it.id == details.id }
                }
            }
            // A saved employment without an id counts as a failure. The gender's result is not
            // looked at, so the flow goes on whatever it returns. A blank structuredTitle sends
            // the user to the title check with the title as typed.
            saved.fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    showError(no.fenrivex.dna.R.string.generic_error)
                },
                ifRight = { savedEmployment ->
                    val id = savedEmployment?.id ?: return@fold showError(no.fenrivex.dna.R.string.generic_error)
                    employment = savedEmployment
                    salaryRepository.saveGender(state.gender)
                    _navigationEvents.emit(
                        if (savedEmployment.structuredTitle.isNullOrBlank()) {
                            NavigationEvent.ProceedToTitleCheck(state.title.title, id)
                        } else {
                            NavigationEvent.ProceedToSalary(id)
                        },
                    )
                },
            )
            // Reached after either branch, so loading ends here even when showError has already
            // ended it.
            isLoading = false
        }
    }

    /**
     * Ends loading and shows the message as an error snackbar in its own coroutine, so the caller
     * goes on at once. It is also used for the validation error, before any coroutine starts.
     */
    private fun showError(message: Int) {
        isLoading = false
        viewModelScope.launch {
            snackbarHostState.showFinnSnackbar(FinnSnackbarVisuals(context.getString(message), type = FinnSnackbarType.Error))
        }
    }
}
