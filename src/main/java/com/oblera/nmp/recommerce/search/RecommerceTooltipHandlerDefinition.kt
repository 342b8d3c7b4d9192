/*
 * Koin definition that wraps the UserPreferences resolved from the calling scope in a new
 * RecommerceTooltipHandler.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.results.RecommerceTooltipHandler
import kotlin.jvm.functions.Function2
import no.fenrivex.storage.UserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RecommerceTooltipHandlerDefinition : Function2<Scope, ParametersHolder, RecommerceTooltipHandler> {
    /**
     * The lookup throws if the scope has no UserPreferences binding.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecommerceTooltipHandler(scope.get<UserPreferences>())
}
