/*
 * Loads the employments of the user's job profile through JobProfileRepository and publishes them
 * as a State for the screen. Each call to getExistingProfileData sets Loading, then Error or
 * Success. When the profile has no employments, it also emits a navigation event to the salary
 * employment screen, which the view receives by collecting navigationEvent.
 */
package no.fenrivex.android.candidateprofile.salary.jobprofilecheck

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.ui.components.compose.result.State

/**
 * The salary flow's job profile check: the employments of the user's job profile, one of which the salary is
 * entered for; with none, the flow goes straight on to a new employment.
 */
class JobProfileCheckViewModel(
    private val jobProfileRepository: JobProfileRepository,
) : ViewModel() {
    /**
     * Starts in Loading, so the screen shows progress before the first fetch finishes.
     */
    private val _state = MutableStateFlow<State<List<LastEmployment>>>(State.Loading)
    val state: StateFlow<State<List<LastEmployment>>> = _state

    /**
     * Without replay, an event emitted while nobody collects is lost. The buffer of one only lets
     * a single event wait for a slow collector.
     */
    private val _navigationEvent = MutableSharedFlow<NavigationDestination>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<NavigationDestination> = _navigationEvent

    fun getExistingProfileData() {
        // Resetting to Loading on each call means a retry after an Error shows progress again.
        _state.value = State.Loading
        viewModelScope.launch {
            // A null data, profile or employments list counts as no employments. That gives
            // Success with an empty list plus the jump to the salary employment screen.
            jobProfileRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { details ->
                    val employments = details.data?.profile?.employments.orEmpty()
                    _state.value = State.Success(employments)
                    if (employments.isEmpty()) _navigationEvent.emit(JobScreens.SalaryEmployment())
                },
            )
        }
    }
}
