/*
 * Koin definition that returns a new RecommerceSortHandler on every call, with no scope lookups
 * needed to build it.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.results.RecommerceSortHandler
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RecommerceSortHandlerDefinition : Function2<Scope, ParametersHolder, RecommerceSortHandler> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecommerceSortHandler()
}
