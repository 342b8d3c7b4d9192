/*
 * Gives Koin a MarketPathConverter, which MarketDestinationConverterFactory resolves along with
 * the search target converter and the logger.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketPathConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MarketPathConverterFactory : Function2<Scope, ParametersHolder, MarketPathConverter> {
    override fun invoke(factory: Scope, params: ParametersHolder) = MarketPathConverter()
}
