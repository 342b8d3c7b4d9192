/*
 * Builds a RecommerceSearchListViewStateMapper for Koin, resolving a context, an item view-state
 * mapper and a foundation mapper from the scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.list.RecommerceSearchListViewStateMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Type safe scoped declaration of [com.oblera.nmp.recommerce.search.list.RecommerceSearchListViewStateMapper]
 */
internal class RecommerceSearchListViewStateMapperDefinition : Function2<Scope, ParametersHolder, Any> {
  /**
   * Each argument is looked up by the type of its named parameter, and get throws rather than
   * returning null when the scope lacks a definition.
   */
  override fun invoke(
    scope: Scope,
    parametersHolder: ParametersHolder,
  ): Any = RecommerceSearchListViewStateMapper(
    context = scope.get(),
    itemViewStateMapper = scope.get(),
    foundationMapper = scope.get(),
  )
}
