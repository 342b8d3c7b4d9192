/*
 * Assembles an SQResultMapPresenter from seven collaborators, all taken from the same Koin scope:
 * the search service, the filter and page controllers, the filter handler, two screen state
 * holders and the map item content provider.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SearchMapScreenState
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.map.MapScreenState
import no.fenrivex.searchdata.SearchQuestService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SQResultMapPresenterFactory(): (Scope, ParametersHolder) -> SQResultMapPresenter {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SQResultMapPresenter = SQResultMapPresenter(
        scope.get<SearchQuestService>(),
        scope.get<SearchFilterController>(),
        scope.get<SearchPageController>(),
        scope.get<SearchQuestFilterHandler>(),
        scope.get<SearchMapScreenState>(),
        scope.get<MapScreenState>(),
        scope.get<MapResultItemContentProvider>()
    )
}
