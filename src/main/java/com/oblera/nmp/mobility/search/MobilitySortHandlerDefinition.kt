/*
 * Creates a MobilitySortHandler with no dependencies on every invocation, ignoring both the scope
 * and the parameters.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.resultpage.MobilitySortHandler

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilitySortHandlerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = MobilitySortHandler()
}
