package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.ConversionsHelper
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketExternalIconIllustrationConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Same dependencies as the logo converter: ConversionsHelper, then the logger. Both are looked up
 * through the scope on every call.
 */
class MarketExternalIconIllustrationConverterFactory : Function2<Scope, ParametersHolder, MarketExternalIconIllustrationConverter> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = MarketExternalIconIllustrationConverter(
        factory.get<ConversionsHelper>(),
        factory.get<NmpLogWrapper>()
    )
}
