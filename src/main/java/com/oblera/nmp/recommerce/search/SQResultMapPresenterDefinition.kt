/*
 * Builds an SQResultMapPresenter for Koin by resolving all seven of its named dependencies from
 * the scope: the search service, filter and page controllers, filter handler, both screen states
 * and the map item content provider.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.map.SQResultMapPresenter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Type safe scoped declaration of [com.oblera.nmp.foundation.search.map.SQResultMapPresenter]
 */
internal class SQResultMapPresenterDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * Every get runs when invoke is called, so all seven dependencies must be resolvable from this
     * scope at that moment.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): Any = SQResultMapPresenter(
        getSearchQuestService = scope.get(),
        searchFilterController = scope.get(),
        searchPageController = scope.get(),
        searchQuestFilterHandler = scope.get(),
        searchMapScreenState = scope.get(),
        mapScreenState = scope.get(),
        mapResultItemContentProvider = scope.get(),
    )
}
