package com.oblera.nmp.recommerce.search.container

import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerPresenter
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultPageContainerState
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer
import com.oblera.nmp.recommerce.search.results.RecommerceTooltipHandler
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.androidutils.rx.RxSchedulers
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.domain.usecases.SaveSearchHistoryUseCase
import no.fenrivex.loginui.Session
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.ToolbarManager

/**
 * The recommerce result page container's presenter, as recommerceSearchModule builds it: the sort and display that go
 * to the page, the filter sheet's state and the page's tooltips. When the page has loaded its search, the search is
 * kept in the search history ([saveSearchHistoryUseCase]); the save sheet offers the results' title as the search's
 * name. The other parts that the module hands it (user, filters, saved searches, tracking, toolbar, dialogs, sort
 * types) are not read yet.
 */
@Suppress("unused", "UNUSED_PARAMETER")
class RecommerceResultPageContainerPresenter(
    override val state: RecommerceSearchResultPageContainerState,
    val tooltipHandler: RecommerceTooltipHandler,
    private val resultStateContainer: RecommerceSearchResultStateContainer,
    schedulers: RxSchedulers,
    spidInfo: SpidInfo,
    amplitudeUseCase: AmplitudeUseCase,
    searchQuestFilterHandler: SearchQuestFilterHandler,
    auth: Auth,
    savedSearchesRepository: SavedSearchesRepository,
    searchQuestService: SearchQuestService,
    eventCollector: EventCollector,
    pulseTrackerHelper: PulseTrackerHelper,
    searchFilterController: SearchFilterController,
    searchPageController: SearchPageController,
    filterTagEventController: FilterTagEventController,
    masterDetailsManager: MasterDetailsManager,
    session: Session,
    searchTracking: SearchTracking,
    private val saveSearchHistoryUseCase: SaveSearchHistoryUseCase,
    toolbarManager: ToolbarManager,
    userPreferences: UserPreferences,
    bottomBarTooltipPublisher: BottomBarTooltipPublisher,
    searchDialogControllerFactory: SearchDialogControllerFactory,
    dialogStateContainer: DialogStateContainer,
    sortTypeResolver: SortTypeResolver,
) : SearchResultPageContainerPresenter(searchPageController) {

    override val searchTitle: String? get() = resultStateContainer.results?.title

    override fun onSearchSuccess() = saveSearchHistoryUseCase(state.searchKey, state.params)
}
