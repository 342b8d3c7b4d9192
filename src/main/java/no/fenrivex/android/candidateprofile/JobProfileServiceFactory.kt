/*
 * Creates a JobProfileService for Koin using the Retrofit instance selected by the qualifier
 * passed to the constructor.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.data.JobProfileService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class JobProfileServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any? {
    /**
     * Koin throws if that qualified Retrofit is not defined.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(qualifier).create(JobProfileService::class.java)
}
