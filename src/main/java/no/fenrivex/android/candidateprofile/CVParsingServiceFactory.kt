/*
 * Creates the CVParsingService for Koin by looking up the Retrofit qualified by the constructor
 * argument and generating the interface proxy from it.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class CVParsingServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any? {
    /**
     * Koin throws here if that qualified Retrofit is not defined.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(qualifier).create(CVParsingService::class.java)
}
