/*
 * Produces a GetMoreRecommendationsUseCase from the scope's RecommendationsRepository and
 * NmpLogWrapper, without reading the parameters holder.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.recommendations.GetMoreRecommendationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetMoreRecommendationsFactory: Function2<Scope, ParametersHolder, Any> {
        override fun invoke(scope: Scope, it: ParametersHolder): Any {
            // Repository goes first and logger second to match the constructor; both are looked up
            // again on every invoke.
            return GetMoreRecommendationsUseCase(
                scope.get<RecommendationsRepository>(),
                scope.get<NmpLogWrapper>()
            )
        }
}
