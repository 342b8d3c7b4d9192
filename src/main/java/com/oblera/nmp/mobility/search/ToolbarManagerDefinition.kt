/*
 * Creates a ToolbarManager with no dependencies each time Koin calls it, ignoring both the scope
 * and the parameters.
 */
package com.oblera.nmp.mobility.search

import no.fenrivex.toolbar.ToolbarManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ToolbarManagerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        ToolbarManager()
}
