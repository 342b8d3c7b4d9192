/*
 * Builds a JobProfileComponentsViewModel for Koin from the job-profile data, the autocomplete
 * data, the tracker helper and the resource provider.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class JobProfileComponentsViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The four scope lookups are passed in the constructor's order. The parameters holder goes
        // unused, so callers can pass no arguments through it, and any missing definition makes
        // creation throw.
        return JobProfileComponentsViewModel(
            scope.get(JobProfileRepository::class),
            scope.get(AutoCompleteRepository::class),
            scope.get(PulseTrackerHelper::class),
            scope.get(ResourceProvider::class)
        )
    }
}
