package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketDestinationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketPathConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketSearchTargetConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves the search target and path converters, and the logger from the
 * scope. params is ignored, so parameters passed at resolution have no effect.
 */
internal class MarketDestinationConverterFactory : Function2<Scope, ParametersHolder, MarketDestinationConverter> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = MarketDestinationConverter(
        factory.get<MarketSearchTargetConverter>(),
        factory.get<MarketPathConverter>(),
        factory.get<NmpLogWrapper>()
    )
}
