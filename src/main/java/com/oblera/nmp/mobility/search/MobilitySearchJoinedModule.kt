package com.oblera.nmp.mobility.search

import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SearchMapScreenState
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.filterinfo.data.FilterInfoService
import com.oblera.nmp.mobility.search.filterinfo.domain.MobilityFilterInfoRepository
import com.oblera.nmp.mobility.search.highlights.data.MobilityHighlightsService
import com.oblera.nmp.mobility.search.highlights.domain.MobilityHighlightsRepository
import com.oblera.nmp.mobility.search.map.MobilitySearchMapFragment
import com.oblera.nmp.mobility.search.mapper.cell.MobilitySearchQuestCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.SearchQuestCellTypeMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.boatCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.boatDockCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.boatMotorCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.motorCellMapper
import com.oblera.nmp.mobility.search.searchresults.domain.MobilitySearchRepository
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchUseCase
import no.fenrivex.map.MapScreenState
import com.oblera.nmp.foundation.advertising.displayadsconfig.GarlerenManager
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.foundation.search.data.DataStoreLocationPersistenceRepositoryImpl
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultStateContainer
import com.oblera.nmp.mobility.search.resultpage.MobilityContentCardHandler
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPagePresenter
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageScreenState
import com.oblera.nmp.mobility.search.resultpage.MobilitySortHandler
import com.oblera.nmp.mobility.search.tracking.MobilityContentCardTracker
import com.oblera.nmp.mobility.search.tracking.MobilitySearchResultTracking
import com.oblera.nmp.mobility.search.usecases.GetMergedSearchResultsUseCase
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchNextPageUseCase
import com.oblera.nmp.mobility.search.usecases.GetStoredLocationParamsUseCase
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.searchdata.lastsearches.SearchHistoryCacheImpl
import org.koin.core.module.dsl.viewModelOf
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The vehicle search as far as it is joined: the result page's view model with its scope (the page controller and the result
 * page's presenter), the results' cell
 * mappers, the search repository with the highlights, the search map's scope, the legal text, the motor promotion's switch and the filter info card; the search-quest repository under it is recommerceSearchJoinedModule's. mobilitySearchModule (MobilitySearchModule.kt) holds the whole page's
 * definitions and stays out until its presenters are in.
 */
val mobilitySearchJoinedModule = module {
    viewModelOf(::MobilitySearchContainerViewModel)
    scope<MobilitySearchContainerViewModel> {
        scoped { GetMobilitySearchUseCase(get()) }
        // The page controller that the container's filters and the result page share, as mobilitySearchModule declares it.
        scoped { SearchPageController(SearchPageStateController(), SearchPageEventController()) }
        // The result page's presenter (MobilitySearchFragment's), as mobilitySearchModule declares it, made with the page's state.
        factory { (state: MobilitySearchPageScreenState) ->
            MobilitySearchPagePresenter(
                state = state,
                containerState = MobilitySearchResultPageContainerState(state.searchKey, state.params),
                searchResultStateContainer = MobilitySearchResultStateContainer(),
                contentCardHandler = MobilityContentCardHandler(get(), get(), MobilityContentCardTracker(get())),
                savedSearchHandler = DefaultSavedSearchHandler(get(), get(), get(), get()),
                searchQuestCellMapper = get(),
                getMobilityFilterInfoUseCase = get(),
                mobilityFilterInfoRepository = get(),
                searchUseCase = get(),
                searchNextPageUseCase = GetMobilitySearchNextPageUseCase(get()),
                motorPromoRepository = get(),
                garlerenManager = GarlerenManager(),
                searchHistoryCache = SearchHistoryCacheImpl(),
                saveSearchState = null,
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
    // The vehicle searches' pages with their highlights, as mobilitySearchModule declares them.
    single<MobilitySearchRepository> { MobilitySearchRepositoryImplDefinition().invoke(this, it) as MobilitySearchRepository }
    factory { MobilitySearchQuestEntryMapperDefinition() }
    single<MobilityHighlightsRepository> { MobilityHighlightsRepositoryImplDefinition() }
    single { MobilityHighlightsServiceDefinition(named("gw")).invoke(this, it) as MobilityHighlightsService }
    // The result cells' mappers, as mobilitySearchModule declares them.
    factory(named("boatCellMapper")) { boatCellMapper } bind SearchQuestCellTypeMapper::class
    factory(named("boatMotorCellMapper")) { boatMotorCellMapper } bind SearchQuestCellTypeMapper::class
    factory(named("boatDockCellMapper")) { boatDockCellMapper } bind SearchQuestCellTypeMapper::class
    factory(named("motorCellMapper")) { motorCellMapper } bind SearchQuestCellTypeMapper::class
    factory {
        MobilitySearchQuestCellMapper(
            boatCellMapper = get(named("boatCellMapper")),
            boatDockCellMapper = get(named("boatDockCellMapper")),
            boatMotorCellMapper = get(named("boatMotorCellMapper")),
            motorCellMapper = get(named("motorCellMapper")),
            context = androidContext()
        )
    } bind SearchQuestCellMapper::class
    // The search map's scope, as mobilitySearchModule declares it; the presenter is made with its host and state.
    scope<MobilitySearchMapFragment> {
        scoped { (host: Fragment, state: SearchMapScreenState) -> SQResultMapPresenter(host, state, MapScreenState(), get()) }
        scoped<GetHeatmapUseCase> { GetHeatmapUseCaseImplFactory().invoke(this, it) }
        scoped<GetSearchUseCase> { GetMobilitySearchMapUseCaseImplFactory().invoke(this, it) }
        scoped<MapResultItemContentProvider> { MobilityMapResultItemContentProviderFactory().invoke(this, it) }
    }
    factory { mobilitySearchLegalTextProvider() }
    factory { GetMotorPromoEnabledUseCaseDefinition() }
    single<FilterInfoService> { FilterInfoServiceDefinition(named("gw")).invoke(this, it) as FilterInfoService }
    single<MobilityFilterInfoRepository> {
        MobilityFilterInfoRepositoryImplDefinition().invoke(this, it) as MobilityFilterInfoRepository
    }
    factory { GetMobilityFilterInfoUseCaseDefinition() }
}
