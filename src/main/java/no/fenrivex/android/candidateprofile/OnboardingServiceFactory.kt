/*
 * Supplies Koin with an OnboardingService proxy built by the Retrofit instance registered under
 * the given qualifier.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class OnboardingServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any? {
    /**
     * Retrofit maps each interface method to an HTTP request.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(qualifier).create(OnboardingService::class.java)
}
