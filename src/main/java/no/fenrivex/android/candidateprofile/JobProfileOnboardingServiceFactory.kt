/*
 * Provides Koin with a JobProfileOnboardingService generated by the Retrofit instance matching the
 * constructor's qualifier.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.data.JobProfileOnboardingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class JobProfileOnboardingServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any? {
    /**
     * Retrofit is resolved on every invocation, not when the factory itself is constructed.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) =
        scope.get<Retrofit>(qualifier).create(JobProfileOnboardingService::class.java)
}
