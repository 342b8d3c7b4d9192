/*
 * Koin definition that builds a QuickCategoryFilterHandler from three collaborators looked up in
 * the scope: the search filter controller, the filter selections and the search result tracking.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Type safe scoped declaration of [com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler]
 */
internal class QuickCategoryFilterHandlerDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * Named arguments keep each lookup bound to its parameter even if the constructor order
     * changes.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): Any = QuickCategoryFilterHandler(
        searchFilterController = scope.get(),
        filterSelections = scope.get(),
        searchResultTracking = scope.get()
    )
}
