package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketEmbeddedIllustrationConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only the logger is resolved here. A missing NmpLogWrapper definition makes this call throw
 * instead of returning.
 */
class MarketEmbeddedIllustrationConverterFactory : Function2<Scope, ParametersHolder, MarketEmbeddedIllustrationConverter> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = MarketEmbeddedIllustrationConverter(
        factory.get<NmpLogWrapper>()
    )
}
