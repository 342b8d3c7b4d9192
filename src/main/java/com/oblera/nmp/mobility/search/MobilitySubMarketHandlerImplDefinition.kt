/*
 * Provides the sub-market handler implementation through its no-argument constructor, so the scope
 * and parameters passed by Koin are not used.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.filter.submarkets.MobilitySubMarketHandlerImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilitySubMarketHandlerImplDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = MobilitySubMarketHandlerImpl()
}
