/*
 * Builds a MarketIllustrationConverter from the embedded, external icon and external logo
 * illustration converters plus the logger, all resolved from the Koin scope. The factories for
 * those three converters in this package take nothing from the scope, so this is the deepest level
 * of the illustration branch.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketEmbeddedIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketExternalIconIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketExternalLogoIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketIllustrationConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MarketIllustrationConverterFactory : Function2<Scope, ParametersHolder, MarketIllustrationConverter> {
    /**
     * Params is ignored, and if any of the four types has no binding, its get call throws during
     * resolution.
     */
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = MarketIllustrationConverter(
        factory.get<MarketEmbeddedIllustrationConverter>(),
        factory.get<MarketExternalIconIllustrationConverter>(),
        factory.get<MarketExternalLogoIllustrationConverter>(),
        factory.get<NmpLogWrapper>()
    )
}
