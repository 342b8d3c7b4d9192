/*
 * Creates a FilterSelections instance on each invocation with no dependencies, so the scope and
 * parameters go unused.
 */
package com.oblera.nmp.mobility.search

import no.fenrivex.charcoal.controllers.selection.FilterSelections

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FilterSelectionsDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = FilterSelections()
}
