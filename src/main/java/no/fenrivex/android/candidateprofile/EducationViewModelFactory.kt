/*
 * Creates an EducationViewModel for Koin from four dependencies held in the scope, and ignores the
 * call-site parameters.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.onboarding.education.EducationViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.storage.UserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EducationViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Arguments follow the constructor's order. Each Koin get throws if the scope has no
     * definition for that type, so all four types must be registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        EducationViewModel(scope.get(OnboardingRepository::class), scope.get(ResourceProvider::class), scope.get(PulseTrackerHelper::class), scope.get(UserPreferences::class))
}
