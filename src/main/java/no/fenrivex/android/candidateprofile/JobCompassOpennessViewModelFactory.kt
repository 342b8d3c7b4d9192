/*
 * Builds a JobCompassOpennessViewModel for Koin from the JobCompassRepository,
 * JobCompassSessionStore and PulseTrackerHelper found in the calling scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassRepository
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSessionStore
import no.fenrivex.android.candidateprofile.jobcompass.openness.JobCompassOpennessViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class JobCompassOpennessViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Each dependency is fetched without a qualifier, so the default binding of each type is used;
     * a missing binding makes Koin throw.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) =
        JobCompassOpennessViewModel(
            repository = scope.get<JobCompassRepository>(),
            sessionStore = scope.get<JobCompassSessionStore>(),
            pulseTrackerHelper = scope.get<PulseTrackerHelper>(),
        )
}
