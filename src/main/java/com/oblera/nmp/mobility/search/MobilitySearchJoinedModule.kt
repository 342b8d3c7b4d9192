package com.oblera.nmp.mobility.search

import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.advertising.displayadsconfig.GarlerenManager
import com.oblera.nmp.foundation.search.data.DataStoreLocationPersistenceRepositoryImpl
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SearchMapScreenState
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultStateContainer
import com.oblera.nmp.mobility.search.filter.MobilityFilterFragment
import com.oblera.nmp.mobility.search.map.MobilitySearchMapFragment
import com.oblera.nmp.mobility.search.resultpage.MobilityContentCardHandler
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPagePresenter
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageScreenState
import com.oblera.nmp.mobility.search.resultpage.MobilitySortHandler
import com.oblera.nmp.mobility.search.tracking.MobilityContentCardTracker
import com.oblera.nmp.mobility.search.tracking.MobilitySearchResultTracking
import com.oblera.nmp.mobility.search.usecases.GetMergedSearchResultsUseCase
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchNextPageUseCase
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchUseCase
import com.oblera.nmp.mobility.search.usecases.GetStoredLocationParamsUseCase
import com.oblera.nmp.savedsearches.SaveSearchState
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.loginui.Session
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.map.MapScreenState
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

/**
 * What the built vehicle result page takes beside mobilitySearchModule (MobilitySearchModule.kt), which holds the
 * search's definitions: the login entry points (SessionHelper) and the search pages' tracking, which the result page
 * container's presenter takes; in the container view model's scope, the page's search use case and the result page's
 * presenter, made with the page's state and the scope's container state, results and search history, which the
 * container's presenter reads and fills (MobilitySearchFragment asks the scope for it; the module's presenter is scoped to a fragment scope that the built page has not); and the search map's scope, whose presenter is made with
 * its host and state (the module builds it from the scope, which holds no map state); and the filter sheet's shown
 * state, which the module's sheet presenter takes from its scope and no scope declares. This module comes after
 * mobilitySearchModule in appModules, so its map presenter stands.
 */
val mobilitySearchJoinedModule = module {
    // The login entry points and the search pages' tracking, which the result page container's presenter takes.
    single<Session> { SessionHelper }
    single { SearchTracking }
    scope<MobilitySearchContainerViewModel> {
        scoped { GetMobilitySearchUseCase(get()) }
        // The result page's presenter (MobilitySearchFragment's), made with the page's state.
        factory { (state: MobilitySearchPageScreenState) ->
            MobilitySearchPagePresenter(
                state = state,
                containerState = getOrNull<MobilitySearchResultPageContainerState>() ?: MobilitySearchResultPageContainerState(state.searchKey, state.params),
                searchResultStateContainer = get<MobilitySearchResultStateContainer>(),
                contentCardHandler = MobilityContentCardHandler(get(), get(), MobilityContentCardTracker(get())),
                savedSearchHandler = DefaultSavedSearchHandler(get(), get(), get(), get()),
                searchQuestCellMapper = get(),
                getMobilityFilterInfoUseCase = get(),
                mobilityFilterInfoRepository = get(),
                searchUseCase = get(),
                searchNextPageUseCase = GetMobilitySearchNextPageUseCase(get()),
                motorPromoRepository = get(),
                garlerenManager = GarlerenManager(),
                searchHistoryCache = get(),
                saveSearchState = getOrNull<SaveSearchState>(),
                feedbackHandler = DefaultFeedbackHandler(get(), get(), get()),
                sortHandler = MobilitySortHandler(),
                mobilitySearchResultTracking = MobilitySearchResultTracking(get(), get(), get(), get()),
                eventCollector = get(),
                getStoredLocationParamsUseCase = GetStoredLocationParamsUseCase(DataStoreLocationPersistenceRepositoryImpl(get(), get())),
                getMergedSearchResultsUseCase = GetMergedSearchResultsUseCase(),
                getMotorPromoEnabledUseCase = get(),
                userPreferences = get(),
                searchPageController = get(),
                searchFilterController = null,
                dialogState = DialogStateContainer(null),
                searchDialogControllerFactory = SearchDialogControllerFactory { dialogs, rename, saveNew, save -> SearchFlowDialogContainerController(dialogs, rename, saveNew, save) },
            )
        }
    }
    // The search map's presenter, made with its host and state; the map scope's use cases and cards are mobilitySearchModule's.
    scope<MobilitySearchMapFragment> {
        scoped { (host: Fragment, state: SearchMapScreenState) -> SQResultMapPresenter(host, state, MapScreenState(), get()) }
    }
    scope<MobilityFilterFragment> {
        scopedOf(::BottomFilterState)
    }
}
