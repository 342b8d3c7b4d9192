package no.fenrivex.android.candidateprofile.onboarding.worksituation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.WorkSituation
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.userdata.UserProfileRepository

/**
 * The onboarding's work situation step: the user checks the contact details the job profile takes from their
 * account and picks their work situation; both are saved to the job profile before the onboarding goes on.
 */
class WorkSituationViewModel(
    private val userProfileRepository: UserProfileRepository,
    private val onboardingRepository: OnboardingRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<State<UserProfileData>>(State.Loading)
    val state: StateFlow<State<UserProfileData>> = _state

    val workSituation = mutableStateOf(WorkSituation.EMPLOYED)

    private val _navigationEvent = MutableSharedFlow<WorkSituation>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<WorkSituation> = _navigationEvent

    fun getUserProfile() {
        _state.value = State.Loading
        viewModelScope.launch {
            userProfileRepository.userProfileEither().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { _state.value = State.Success(it) },
            )
        }
    }

    /** Saves the contact details and the work situation; the step goes on also when the work situation fails. */
    fun saveAndContinue(userData: UserProfileData) {
        val situation = workSituation.value
        viewModelScope.launch {
            onboardingRepository.savePersonalDetails(fullName = userData.fullName, email = userData.email, phone = userData.phone).fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = {
                    onboardingRepository.updateWorkSituation(situation).onLeft { AssertUtils.sendException(it) }
                    _navigationEvent.emit(situation)
                },
            )
        }
    }
}
