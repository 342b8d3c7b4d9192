/*
 * Creates a SalaryLandingViewModel for Koin from the salary repository and the tracker helper.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.landing.SalaryLandingViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SalaryLandingViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Both lookups throw if the scope cannot resolve their type. Parameters are ignored.
        return SalaryLandingViewModel(scope.get(SalaryRepository::class), scope.get(PulseTrackerHelper::class))
    }
}
