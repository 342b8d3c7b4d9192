/*
 * Retrofit.create turns the MarketGridService interface into a working implementation. The
 * Retrofit instance is looked up under the qualifier passed at construction.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.marketgrid.MarketGridService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class MarketGridServiceFactory(private val qualifier: Qualifier) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return scope.get<Retrofit>(qualifier = qualifier).create(MarketGridService::class.java)
    }
}
