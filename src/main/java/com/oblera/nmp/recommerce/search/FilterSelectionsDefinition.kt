/*
 * Supplies a Koin definition that creates a FilterSelections through its no-argument constructor.
 */
package com.oblera.nmp.recommerce.search

import no.fenrivex.charcoal.controllers.selection.FilterSelections

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Type safe scoped declaration of [no.fenrivex.charcoal.controllers.selection.FilterSelections]
 */
internal class FilterSelectionsDefinition : Function2<Scope, ParametersHolder, Any> {
  /**
   * Nothing is read from the scope or parameters, so each invoke call constructs a new instance
   * with no injected dependencies.
   */
  override fun invoke(
    scope: Scope,
    parametersHolder: ParametersHolder,
  ): Any = FilterSelections()
}
