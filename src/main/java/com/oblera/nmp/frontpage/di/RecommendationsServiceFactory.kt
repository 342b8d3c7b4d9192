/*
 * Creates a RecommendationsService implementation through Retrofit.create. The Retrofit instance
 * comes from the scope entry matching the qualifier handed to this factory's constructor.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.recommendations.RecommendationsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class RecommendationsServiceFactory(private val qualifier: Qualifier) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return scope.get<Retrofit>(qualifier = qualifier).create(RecommendationsService::class.java)
    }
}
