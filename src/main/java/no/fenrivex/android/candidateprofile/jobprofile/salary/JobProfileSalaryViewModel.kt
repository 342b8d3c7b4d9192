package no.fenrivex.android.candidateprofile.jobprofile.salary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.ui.components.compose.result.State

/** The salaries of the user's job profile: its employments, loaded from and changed through the job profile. */
internal class JobProfileSalaryViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    private val _state = MutableStateFlow<State<Profile?>>(State.Loading)
    val state: StateFlow<State<Profile?>> = _state

    /** The falling coins play once per visit. */
    var hasPlayedAnimation = false

    init {
        getProfileData()
    }

    fun getProfileData() {
        viewModelScope.launch {
            _state.value = jobProfileRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    State.Error(it)
                },
                ifRight = { State.Success(it.data?.profile) },
            )
        }
    }

    /** Removes the salary of the employment [id] and shows the profile without it. */
    fun deleteSalary(id: Long) {
        viewModelScope.launch {
            jobProfileRepository.deleteEmploymentSalary(id).fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { getProfileData() },
            )
        }
    }
}
