/*
 * Builds a LocationViewModel for Koin from the onboarding repository, the resource provider and
 * the tracker helper.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.onboarding.location.LocationViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LocationViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Arguments follow the constructor's order. The parameters holder is not used, and a missing
     * definition makes the lookup throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        LocationViewModel(scope.get(OnboardingRepository::class), scope.get(ResourceProvider::class), scope.get(PulseTrackerHelper::class));
}
