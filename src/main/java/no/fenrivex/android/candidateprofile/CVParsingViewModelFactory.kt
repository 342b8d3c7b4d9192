/*
 * Builds a CVParsingViewModel for Koin. Implementing Function2 over Scope and ParametersHolder
 * gives this class the shape of a Koin definition lambda, so an instance can be passed where Koin
 * expects one.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingRepository
import no.fenrivex.android.candidateprofile.jobprofile.cv.CVParsingViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CVParsingViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Each call creates a new view model, and the parameters are never read.
        return CVParsingViewModel(scope.get(CVParsingRepository::class), scope.get(PulseTrackerHelper::class), scope.get(ResourceProvider::class))
    }
}
