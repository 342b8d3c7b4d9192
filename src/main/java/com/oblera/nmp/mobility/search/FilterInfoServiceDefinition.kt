package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.filterinfo.data.FilterInfoService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Koin definition for FilterInfoService.
 * Creates the service from the Retrofit instance bound to [qualifier].
 */
class FilterInfoServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, Any> {

    /**
     * Fails if no Retrofit is bound under the qualifier; otherwise returns a FilterInfoService
     * proxy typed as Any.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return scope.get<Retrofit>(qualifier).create(FilterInfoService::class.java)
    }
}
