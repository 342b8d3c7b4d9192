/*
 * Builds a SkillsViewModel for Koin, injecting the onboarding repository, user preferences and
 * PulseTrackerHelper found in the calling scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.onboarding.skills.SkillsViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SkillsViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The helper is passed under the parameter name tracker; each lookup is unqualified, and a
     * missing binding makes Koin throw before the ViewModel is created.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) =
        SkillsViewModel(
            onboardingRepository = scope.get<OnboardingRepository>(),
            userPreferences = scope.get<UserPreferences>(),
            tracker = scope.get<PulseTrackerHelper>()
        )
}
