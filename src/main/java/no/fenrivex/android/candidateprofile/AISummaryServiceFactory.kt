/*
 * Creates an AISummaryService implementation for Koin by resolving the Retrofit instance bound to
 * the constructor's qualifier and asking it for a proxy of the interface.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.marketfront.data.AISummaryService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AISummaryServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any {
    /**
     * Resolution fails with a Koin exception if no Retrofit is registered under that qualifier.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        scope.get<Retrofit>(qualifier).create(AISummaryService::class.java)
}
