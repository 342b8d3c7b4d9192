/*
 * Supplies Koin with a NextRoleViewModel. It draws the onboarding repository, the resource
 * provider and the tracker helper from the scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.onboarding.nextrole.NextRoleViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NextRoleViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Returns a new instance on every call, so Koin's own definition decides whether it is
        // reused. Parameters are unused.
        return NextRoleViewModel(scope.get(OnboardingRepository::class), scope.get(
            ResourceProvider::class), scope.get(PulseTrackerHelper::class))
    }
}
