/*
 * Lets Koin build a MarketExternalLogoIllustrationConverter, which
 * MarketIllustrationConverterFactory resolves next to the embedded and icon converters.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketExternalLogoIllustrationConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MarketExternalLogoIllustrationConverterFactory : Function2<Scope, ParametersHolder, MarketExternalLogoIllustrationConverter> {
    /**
     * Scope and parameters are unused, and each call constructs a new converter.
     */
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = MarketExternalLogoIllustrationConverter()
}
