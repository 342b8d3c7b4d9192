/*
 * Produces an AutoCompleteService for Koin from the Retrofit instance registered under the
 * supplied qualifier.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.data.AutoCompleteService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AutoCompleteServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any? {
    /**
     * Each call asks Retrofit for a fresh proxy; whether that proxy is reused depends on how Koin
     * registers this factory.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) =
        scope.get<Retrofit>(qualifier).create(AutoCompleteService::class.java)
}
