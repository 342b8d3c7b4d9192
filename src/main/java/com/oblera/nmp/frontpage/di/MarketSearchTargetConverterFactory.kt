package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketSearchTargetConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MarketSearchTargetConverterFactory : Function2<Scope, ParametersHolder, MarketSearchTargetConverter> {

    /**
     * Nothing comes from the scope. Parameters supplied at resolution time are ignored.
     */
    override fun invoke(factory: Scope, params: ParametersHolder) = MarketSearchTargetConverter()
}
