/*
 * Gives Koin a JobAdsService generated by the Retrofit instance that the supplied qualifier
 * selects.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.marketfront.data.JobAdsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class JobAdsServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any? {
    /**
     * Retrofit turns each interface method into an HTTP call on the proxy it returns.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(qualifier).create(JobAdsService::class.java)
}
