/*
 * Creates a JobTypeViewModel for Koin. Its only dependency is the tracker helper.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.salary.jobtype.JobTypeViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class JobTypeViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Creation fails if the scope has no PulseTrackerHelper definition.
        return JobTypeViewModel(scope.get(PulseTrackerHelper::class))
    }
}
