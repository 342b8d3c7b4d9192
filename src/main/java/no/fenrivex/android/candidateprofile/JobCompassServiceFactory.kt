/*
 * Lets Koin create a JobCompassService through the Retrofit instance registered under the
 * qualifier passed in.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class JobCompassServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any? {
    /**
     * Retrofit generates the implementation as a dynamic proxy of the interface.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(qualifier).create(JobCompassService::class.java)
}
