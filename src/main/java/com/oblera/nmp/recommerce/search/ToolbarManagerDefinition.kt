/*
 * Koin definition that returns a new ToolbarManager, built with its no-argument constructor on
 * each invocation.
 */
package com.oblera.nmp.recommerce.search

import kotlin.jvm.functions.Function2
import no.fenrivex.toolbar.ToolbarManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ToolbarManagerDefinition : Function2<Scope, ParametersHolder, ToolbarManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ToolbarManager()
}
