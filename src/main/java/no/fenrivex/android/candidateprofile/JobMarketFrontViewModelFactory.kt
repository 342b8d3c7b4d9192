/*
 * Assembles a JobMarketFrontViewModel for Koin, resolving its repositories bundle, login state,
 * job stories use case, ad placement use case and tracker from the scope passed in.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontTracker
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontViewModel
import no.fenrivex.android.candidateprofile.marketfront.data.GetJobStoriesUseCase
import no.fenrivex.android.candidateprofile.marketfront.data.JobMarketFrontRepositories
import no.fenrivex.authdata.LoginState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class JobMarketFrontViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * All five lookups use the default, unqualified binding and run in argument order; a missing
     * binding makes Koin throw before the ViewModel is constructed.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = JobMarketFrontViewModel(
        jobMarketFrontRepositories = scope.get<JobMarketFrontRepositories>(),
        loginState = scope.get<LoginState>(),
        getJobStoriesUseCase = scope.get<GetJobStoriesUseCase>(),
        advertisingObjectPlacementUseCase = scope.get<AdvertisingObjectPlacementUseCase>(),
        jobMarketFrontTracker = scope.get<JobMarketFrontTracker>()
    )
}
