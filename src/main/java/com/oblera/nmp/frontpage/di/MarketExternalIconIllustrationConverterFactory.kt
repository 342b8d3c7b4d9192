/*
 * Supplies Koin with a MarketExternalIconIllustrationConverter, which
 * MarketIllustrationConverterFactory resolves as its second constructor argument.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketExternalIconIllustrationConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Same dependencies as the logo converter: none from the scope.
 */
internal class MarketExternalIconIllustrationConverterFactory : Function2<Scope, ParametersHolder, MarketExternalIconIllustrationConverter> {
    /**
     * Both arguments go unused, so parameters passed at resolution have no effect and each call
     * builds a fresh converter.
     */
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = MarketExternalIconIllustrationConverter()
}
