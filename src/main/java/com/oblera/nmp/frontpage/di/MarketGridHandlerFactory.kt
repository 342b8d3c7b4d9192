/*
 * Assembles a MarketGridHandler from the GetMarketGridUseCase and MarketGridViewStateMapper found
 * in the Koin scope, passed in that order; the parameters holder is not read.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.domain.usecases.marketgrid.GetMarketGridUseCase
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridHandler
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MarketGridHandlerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return MarketGridHandler(
          scope.get<GetMarketGridUseCase>(),
          scope.get<MarketGridViewStateMapper>()
        )
    }
}
