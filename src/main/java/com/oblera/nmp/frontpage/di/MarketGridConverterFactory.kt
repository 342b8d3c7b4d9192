/*
 * Assembles a MarketGridConverter by resolving its destination, illustration and tracking
 * converters and the logger from the Koin scope. This package has factories for the first three,
 * so resolving the grid converter pulls in the whole converter tree beneath it.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketDestinationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketGridConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketTrackingConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MarketGridConverterFactory : Function2<Scope, ParametersHolder, MarketGridConverter> {
    /**
     * Arguments are passed by position in constructor order, params is ignored, and a missing
     * binding makes its get call throw.
     */
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = MarketGridConverter(
        factory.get<MarketDestinationConverter>(),
        factory.get<MarketIllustrationConverter>(),
        factory.get<MarketTrackingConverter>(),
        factory.get<NmpLogWrapper>()
    )
}
