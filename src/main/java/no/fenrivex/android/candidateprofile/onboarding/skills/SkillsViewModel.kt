package no.fenrivex.android.candidateprofile.onboarding.skills

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.common.tracking.trackStepClick
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences

/** The preference the job profile reads to confirm a finished onboarding once. */
internal const val ONBOARDING_COMPLETE = "job-profile-onboarding-complete-for-confirmation"

/** The onboarding's last step: the skills the user has, saved to the job profile; the onboarding is then done. */
class SkillsViewModel(
    private val onboardingRepository: OnboardingRepository,
    private val userPreferences: UserPreferences,
    private val tracker: PulseTrackerHelper,
) : ViewModel() {
    private val _navigationEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Unit> = _navigationEvent

    fun save(skills: Collection<ChipItem>) {
        viewModelScope.launch {
            onboardingRepository.saveSkills(skills.toList()).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = {
                    userPreferences.setBoolean(ONBOARDING_COMPLETE, true)
                    tracker.trackStepClick("Skills", "Save skills")
                    _navigationEvent.emit(Unit)
                },
            )
        }
    }
}
