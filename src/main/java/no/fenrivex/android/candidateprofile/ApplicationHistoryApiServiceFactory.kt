/*
 * Supplies Koin with an ApplicationHistoryApiService built by the Retrofit instance registered
 * under the given qualifier, so the qualifier decides which Retrofit configuration backs the API.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.applicationhistory.data.ApplicationHistoryApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class ApplicationHistoryApiServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any {
    /**
     * Retrofit generates the implementation as a runtime proxy of the interface.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        scope.get<Retrofit>(qualifier).create(ApplicationHistoryApiService::class.java)
}
