/*
 * Produces a SalaryService for Koin from the Retrofit instance that the constructor's qualifier
 * selects.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.salary.data.SalaryService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class SalaryServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any? {
    /**
     * Different qualifiers can back this service with different Retrofit setups.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(qualifier).create(SalaryService::class.java)
}
