package com.oblera.nmp.mobility.search.container

import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerPresenter
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultStateContainer
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.domain.usecases.SaveSearchHistoryUseCase
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldProvider
import no.fenrivex.loginui.Session
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.ToolbarManager

/**
 * The vehicle result page container's presenter, as mobilitySearchModule builds it: when the page has loaded its search,
 * the container offers the search's sort options, the search's sort selected, and the search is kept in the search
 * history ([saveSearchHistoryUseCase]); the sort and display go to the page through the page controller. Its host,
 * MobilitySearchContainerFragment, gives it the container's view, whose save sheet offers the results' title as the
 * search's name and saves it through SavedSearchHandler. The filter sheet's, saved search repository's and dialogs',
 * tracking's and toolbar's parts that the module hands it are not read.
 */
@Suppress("unused", "UNUSED_PARAMETER")
class MobilityResultPageContainerPresenter(
    resultPageContainerState: MobilitySearchResultPageContainerState,
    private val resultStateContainer: MobilitySearchResultStateContainer,
    provider: FilterSearchFieldProvider,
    searchQuestFilterHandler: SearchQuestFilterHandler,
    spidInfo: SpidInfo,
    auth: Auth,
    private val saveSearchHistoryUseCase: SaveSearchHistoryUseCase,
    savedSearchesRepository: SavedSearchesRepository,
    searchQuestService: SearchQuestService,
    userPreferences: UserPreferences,
    eventCollector: EventCollector,
    pulseTrackerHelper: PulseTrackerHelper,
    searchFilterController: SearchFilterController,
    searchPageController: SearchPageController,
    filterTagEventController: FilterTagEventController,
    masterDetailsManager: MasterDetailsManager,
    session: Session,
    dialogControllerFactory: SearchDialogControllerFactory,
    searchTracking: SearchTracking,
    tooltipPublisher: BottomBarTooltipPublisher,
    sortTypeResolver: SortTypeResolver,
    dialogStateContainer: DialogStateContainer,
    toolbarManager: ToolbarManager,
    tooltipHandler: MobilityTooltipHandler,
) : SearchResultPageContainerPresenter(searchPageController) {
    override val state: MobilitySearchResultPageContainerState = resultPageContainerState

    override val searchTitle: String? get() = (resultStateContainer.results as? MobilitySearchResultsImpl)?.result?.metadata?.descriptions?.title

    override fun onSearchSuccess() {
        val results = resultStateContainer.results as? MobilitySearchResultsImpl ?: return
        state.sortOptions = results.result.sorts
        state.selectedSort = state.params["sort"]?.firstOrNull() ?: state.sortOptions.firstOrNull()?.sort
        saveSearchHistoryUseCase(state.searchKey, state.params)
    }
}
