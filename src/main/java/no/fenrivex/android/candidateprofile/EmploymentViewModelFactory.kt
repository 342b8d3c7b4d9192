/*
 * Creates an EmploymentViewModel for Koin from the onboarding repository, the resource provider
 * and the tracker helper.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.onboarding.employment.EmploymentViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EmploymentViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * A fresh instance is built on every invocation. A lookup fails if the scope cannot resolve
     * its type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        EmploymentViewModel(scope.get(OnboardingRepository::class), scope.get(ResourceProvider::class), scope.get(
            PulseTrackerHelper::class))
}
