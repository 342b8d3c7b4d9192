/*
 * Supplies Koin with a JobProfileSalaryViewModel built from the job-profile repository and the
 * tracker helper taken from the scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.jobprofile.salary.JobProfileSalaryViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class JobProfileSalaryViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Runs on each request, and the parameters are ignored.
        return JobProfileSalaryViewModel(scope.get(JobProfileRepository::class), scope.get(PulseTrackerHelper::class))
    }
}
