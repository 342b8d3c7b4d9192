/*
 * Builds a RecommendationsImageConverter from the ConversionsHelper and NmpLogWrapper in the Koin
 * scope, while the other recommendations factories here supply at most the logger.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.ConversionsHelper
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsImageConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecommendationsImageConverterFactory : Function2<Scope, ParametersHolder, RecommendationsImageConverter> {
    /**
     * Arguments go in constructor order, params is ignored, and a missing binding for either type
     * makes resolution throw.
     */
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = RecommendationsImageConverter(
        factory.get<ConversionsHelper>(),
        factory.get<NmpLogWrapper>()
    )
}
