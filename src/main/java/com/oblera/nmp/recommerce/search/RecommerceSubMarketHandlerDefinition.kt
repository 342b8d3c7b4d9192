/*
 * Koin definition that builds a RecommerceSubMarketHandler with its no-argument constructor each
 * time the scope asks for one.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.filters.RecommerceSubMarketHandler
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RecommerceSubMarketHandlerDefinition : Function2<Scope, ParametersHolder, RecommerceSubMarketHandler> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecommerceSubMarketHandler()
}
