/*
 * Builds a SalaryResultViewModel for Koin from the salary repository, user preferences and the
 * tracker helper.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.result.SalaryResultViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SalaryResultViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // The arguments are passed in constructor order, with preferences placed before the
        // tracker helper. The parameters holder goes unused.
        return SalaryResultViewModel(scope.get(SalaryRepository::class), scope.get(UserPreferences::class), scope.get(PulseTrackerHelper::class))
    }
}
