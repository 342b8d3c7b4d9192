/*
 * Builds a MarketEmbeddedIllustrationConverter when the Koin scope resolves one, and it is one of
 * the three converters that MarketIllustrationConverterFactory pulls in.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketEmbeddedIllustrationConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The converter needs nothing from the scope.
 */
internal class MarketEmbeddedIllustrationConverterFactory : Function2<Scope, ParametersHolder, MarketEmbeddedIllustrationConverter> {
    /**
     * Each call constructs a new converter, and resolution parameters are ignored.
     */
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = MarketEmbeddedIllustrationConverter()
}
