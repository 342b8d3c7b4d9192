/*
 * Supplies Koin with a RecommendationsErrorsConverter, which has no dependencies, so both invoke
 * arguments are unused and each call constructs a fresh converter.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsErrorsConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecommendationsErrorsConverterFactory : Function2<Scope, ParametersHolder, RecommendationsErrorsConverter> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = RecommendationsErrorsConverter()
}
