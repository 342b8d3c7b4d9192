/*
 * Builds a RecommendationsBadgeConverter with the NmpLogWrapper taken from the Koin scope.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsBadgeConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecommendationsBadgeConverterFactory : Function2<Scope, ParametersHolder, RecommendationsBadgeConverter> {
    /**
     * Resolution parameters are ignored, and if no NmpLogWrapper is bound, the get call throws and
     * no converter is created.
     */
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = RecommendationsBadgeConverter(
        factory.get<NmpLogWrapper>()
    )
}
