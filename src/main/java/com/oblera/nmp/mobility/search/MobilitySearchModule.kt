/*
 * Koin module that wires the mobility search screens: the top level registers repositories,
 * gateway services, cell mappers, handlers and feature flags, and five scope blocks register
 * objects that live as long as one scope instance. The container view model scope holds the filter
 * and page controllers, the result state container, sort, tracking and search history objects. The
 * page, container and filter presenters declared in the fragment scopes ask for those same types,
 * so when they resolve them from one view model scope they share the same instances. Koin builds
 * every definition lazily on first request, so the order of declarations inside the module does
 * not change what gets injected.
 */
package com.oblera.nmp.mobility.search

import android.content.Context
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingResultPlacementUseCase
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureProvider
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.foundation.search.data.DataStoreLocationPersistenceRepositoryImpl
import com.oblera.nmp.foundation.search.data.DefaultAutoCompleteRepositoryImpl
import com.oblera.nmp.foundation.search.data.LastSearchesRepositoryImpl
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.filters.DefaultSearchQuestFilterHandler
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.filters.SubMarketHandler
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import com.oblera.nmp.foundation.search.resultpage.SavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.mobility.featureflags.FeatureFlags
import com.oblera.nmp.mobility.featureflags.MobilityFeatureFlags
import com.oblera.nmp.mobility.search.actions.feedback.searchfeature.SearchFeatureProviderImpl
import com.oblera.nmp.mobility.search.container.MobilityResultPageContainerPresenter
import com.oblera.nmp.mobility.search.container.MobilityResultPageLayoutResourceProvider
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.MobilityTooltipHandler
import com.oblera.nmp.mobility.search.container.fragment.MobilitySearchContainerFragment
import com.oblera.nmp.mobility.search.container.fragment.MobilitySearchFragment
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultStateContainer
import com.oblera.nmp.mobility.search.filter.MobilityFilterDefinitionFactory
import com.oblera.nmp.mobility.search.filter.MobilityFilterFragment
import com.oblera.nmp.mobility.search.filter.MobilityFilterSearchFieldProvider
import com.oblera.nmp.mobility.search.filter.submarkets.MobilitySubMarketHandlerImpl
import com.oblera.nmp.mobility.search.filterinfo.FilterInfoStateView
import com.oblera.nmp.mobility.search.filterinfo.data.FilterInfoService
import com.oblera.nmp.mobility.search.filterinfo.data.MobilityFilterInfoRepositoryImpl
import com.oblera.nmp.mobility.search.filterinfo.domain.GetMobilityFilterInfoUseCase
import com.oblera.nmp.mobility.search.filterinfo.domain.MobilityFilterInfoRepository
import com.oblera.nmp.mobility.search.highlights.data.MobilityHighlightsRepositoryImpl
import com.oblera.nmp.mobility.search.highlights.data.MobilityHighlightsService
import com.oblera.nmp.mobility.search.highlights.domain.MobilityHighlightsRepository
import com.oblera.nmp.mobility.search.legal.MobilitySearchLegalTextProvider
import com.oblera.nmp.mobility.search.map.MobilityMapResultItemContentProvider
import com.oblera.nmp.mobility.search.map.MobilitySearchMapFragment
import com.oblera.nmp.mobility.search.mapper.cell.MobilitySearchQuestCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.SearchQuestCellTypeMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.boatCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.boatDockCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.boatMotorCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.motorCellMapper
import com.oblera.nmp.mobility.search.resultpage.MobilityContentCardHandler
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPagePresenter
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageScreenState
import com.oblera.nmp.mobility.search.resultpage.MobilitySortHandler
import com.oblera.nmp.mobility.search.searchresults.data.MobilitySearchQuestEntryMapper
import com.oblera.nmp.mobility.search.searchresults.data.MobilitySearchRepositoryImpl
import com.oblera.nmp.mobility.search.searchresults.domain.MobilitySearchRepository
import com.oblera.nmp.mobility.search.sort.MobilitySortTypeResolver
import com.oblera.nmp.mobility.search.tracking.DelayedTrackingCoordinator
import com.oblera.nmp.mobility.search.tracking.MobilityContentCardTracker
import com.oblera.nmp.mobility.search.tracking.MobilitySearchResultTracking
import com.oblera.nmp.mobility.search.usecases.GetMergedSearchResultsUseCase
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchMapUseCaseImpl
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchNextPageUseCase
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchUseCase
import com.oblera.nmp.mobility.search.usecases.GetMotorPromoEnabledUseCase
import com.oblera.nmp.mobility.search.usecases.GetStoredLocationParamsUseCase
import com.oblera.nmp.productsalesdata.PolePositionPromotedAdService
import com.oblera.nmp.recommerce.search.usecases.GetHeatmapUseCaseImpl
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SaveSearchState
import com.talvimex.consentdata.ConsentStore
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationStack
import no.fenrivex.bottomsheetfilter.data.AutoCompleteRepository
import no.fenrivex.bottomsheetfilter.data.LastSearchesRepository
import no.fenrivex.bottomsheetfilter.data.LocationPersistenceRepository
import no.fenrivex.bottomsheetfilter.domain.usecases.DeleteSearchHistoryUseCase
import no.fenrivex.bottomsheetfilter.domain.usecases.GetSearchSuggestionsUseCase
import no.fenrivex.bottomsheetfilter.domain.usecases.SaveSearchHistoryUseCase
import no.fenrivex.bottomsheetfilter.domain.usecases.SaveSearchHistoryUseCaseImpl
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldProvider
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.loginui.Session
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.searchdata.lastsearches.LastSearchesService
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.searchdata.lastsearches.SearchHistoryCacheImpl
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import no.fenrivex.searchdata.motorpromo.MotorPromoService
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.ToolbarManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A single module value; it has an effect only once it is loaded into a running Koin application,
 * and definitions here may depend on types such as EventCollector or UserPreferences that no
 * definition in this module provides.
 */
val mobilitySearchModule = module {
    // viewModelOf resolves each constructor parameter of MobilitySearchContainerViewModel with
    // get(), and the same class is also the key for the scope block further down.
    viewModelOf(::MobilitySearchContainerViewModel)
    // factoryOf creates a new provider on every request, and bind lets callers ask for the generic
    // ResultPageLayoutResourceProvider type and receive this mobility implementation.
    factoryOf(::MobilityResultPageLayoutResourceProvider) bind ResultPageLayoutResourceProvider::class
    // Each lambda returns the imported value itself, so the factory wraps an existing mapper
    // rather than building one. The four qualifiers keep the mappers apart even though all four
    // are bound to the same SearchQuestCellTypeMapper type.
    factory(named("boatCellMapper")) { boatCellMapper } bind SearchQuestCellTypeMapper::class
    factory(named("boatMotorCellMapper")) { boatMotorCellMapper } bind SearchQuestCellTypeMapper::class
    factory(named("boatDockCellMapper")) { boatDockCellMapper } bind SearchQuestCellTypeMapper::class
    factory(named("motorCellMapper")) { motorCellMapper } bind SearchQuestCellTypeMapper::class
    // Each named mapper is looked up by the qualifier registered above, so a qualifier string must
    // match exactly here and in its definition. androidContext() throws if Koin was started
    // without an Android context, and the result is exposed as SearchQuestCellMapper.
    factory {
        MobilitySearchQuestCellMapper(
            boatCellMapper = get(named("boatCellMapper")),
            boatDockCellMapper = get(named("boatDockCellMapper")),
            boatMotorCellMapper = get(named("boatMotorCellMapper")),
            motorCellMapper = get(named("motorCellMapper")),
            context = androidContext()
        )
    } bind SearchQuestCellMapper::class

    // The four dependencies are passed by position, so their order must follow the
    // SearchRepository constructor; single keeps one repository for the whole application.
    single<SearchRepository> {
        SearchRepository(
            get<SearchQuestService>(),
            get<PolePositionPromotedAdService>(),
            get<AdvertisingResultPlacementUseCase>(),
            get<EventCollector>()
        )
    }
    gwRetrofitService<FeedbackService>()
    // One provider per application, built from the application context that androidContext()
    // returns.
    single<SearchFeatureProvider> {
        SearchFeatureProviderImpl(
            context = androidContext()
        )
    }
    gwRetrofitService<MotorPromoService>()
    // singleOf resolves every constructor parameter of MotorPromoRepository with get(), so each
    // parameter type needs a definition such as the MotorPromoService registered just above.
    singleOf(::MotorPromoRepository)
    // A new legal text provider is created on each request and exposed as LegalTextProvider.
    factoryOf(::MobilitySearchLegalTextProvider) bind LegalTextProvider::class

    gwRetrofitService<FilterInfoService>()

    // The repository is a single behind its interface, so every caller asking for
    // MobilityHighlightsRepository shares one instance for the whole application.
    singleOf(::MobilityHighlightsRepositoryImpl) bind MobilityHighlightsRepository::class
    gwRetrofitService<MobilityHighlightsService>()

    // Registered as a single behind MobilitySearchRepository; its constructor parameters are
    // resolved with get() when it is first requested.
    singleOf(::MobilitySearchRepositoryImpl) bind MobilitySearchRepository::class
    // A new entry mapper is created for each request.
    factoryOf(::MobilitySearchQuestEntryMapper)
    // Shared application-wide behind MobilityFilterInfoRepository; the page presenter asks for
    // this interface and for the use case below.
    singleOf(::MobilityFilterInfoRepositoryImpl) bind MobilityFilterInfoRepository::class
    factoryOf(::GetMobilityFilterInfoUseCase)
    factoryOf(::GetMergedSearchResultsUseCase)
    factoryOf(::GetMotorPromoEnabledUseCase)
    // factoryOf builds a new MobilityFeatureFlags each time FeatureFlags is requested, so no flag
    // state is kept between requests by this definition.
    factoryOf(::MobilityFeatureFlags) bind FeatureFlags::class

    // Both handlers are factories, so each presenter that asks for FeedbackHandler or
    // SavedSearchHandler receives its own fresh instance.
    factoryOf(::DefaultFeedbackHandler) bind FeedbackHandler::class
    factoryOf(::DefaultSavedSearchHandler) bind SavedSearchHandler::class

    // Scopes
    scope<MobilitySearchFragment> {
        // One page presenter per MobilitySearchFragment scope. Plain get() calls take their type
        // from the constructor parameter. The getOrNull calls pass null when no definition can be
        // found, and the dialog state falls back to a new DialogStateContainer(null). Its
        // qualifier is the fragment's simple class name, so renaming the class changes the key.
        // MobilitySearchResultStateContainer, SortHandler, SearchPageController and
        // SearchHistoryCache are registered in this module only inside the view model scope. The
        // search, next-page and stored-location use cases are constructed inline with a resolved
        // argument instead of being registered.
        scoped<MobilitySearchPagePresenter> {
            MobilitySearchPagePresenter(
                state = get<MobilitySearchPageScreenState>(),
                containerState = getOrNull<MobilitySearchResultPageContainerState>(),
                searchResultStateContainer = get<MobilitySearchResultStateContainer>(),
                contentCardHandler = get<ContentCardHandler>(),
                savedSearchHandler = get<SavedSearchHandler>(),
                searchQuestCellMapper = get(),
                getMobilityFilterInfoUseCase = get(),
                mobilityFilterInfoRepository = get(),
                searchUseCase = GetMobilitySearchUseCase(get()),
                searchNextPageUseCase = GetMobilitySearchNextPageUseCase(get()),
                motorPromoRepository = get(),
                garlerenManager = get(),
                searchHistoryCache = get(),
                saveSearchState = getOrNull<SaveSearchState>(),
                feedbackHandler = get<FeedbackHandler>(),
                sortHandler = get<SortHandler>(),
                mobilitySearchResultTracking = get<MobilitySearchResultTracking>(),
                eventCollector = get<EventCollector>(),
                getStoredLocationParamsUseCase = GetStoredLocationParamsUseCase(get()),
                getMergedSearchResultsUseCase = get<GetMergedSearchResultsUseCase>(),
                getMotorPromoEnabledUseCase = get<GetMotorPromoEnabledUseCase>(),
                userPreferences = get<UserPreferences>(),
                searchPageController = get<SearchPageController>(),
                searchFilterController = getOrNull<SearchFilterController>(),
                dialogState = getOrNull<DialogStateContainer>(
                    named(MobilitySearchFragment::class.java.simpleName)
                ) ?: DialogStateContainer(null),
                searchDialogControllerFactory = get<SearchDialogControllerFactory>()
            )
        }
        // The same scoped presenter is returned for all three interfaces, so views that ask for
        // any of them talk to one object. This compiles only because MobilitySearchPagePresenter
        // is a subtype of each interface.
        scoped<RatingFeedbackPresenter> { get<MobilitySearchPagePresenter>() }
        scoped<UpToDatePresenter> { get<MobilitySearchPagePresenter>() }
        scoped<FilterInfoStateView.Presenter> { get<MobilitySearchPagePresenter>() }
    }
    // Objects scoped to the container view model; each scope instance keeps one of each, and they
    // are the state shared between the page, container and filter presenters.
    scope<MobilitySearchContainerViewModel> {
        scopedOf(::SearchFilterEventController)
        scopedOf(::SearchFilterStateController)
        // scopedOf resolves the controller's constructor parameters with get() inside this scope,
        // so any controller types it takes come from the same scope instance as the other
        // controllers declared here.
        scopedOf(::SearchFilterController)
        scopedOf(::SearchPageEventController)
        scopedOf(::SearchPageStateController)
        scopedOf(::SearchPageController)
        scopedOf(::FilterTagEventController)
        // This one result state container reaches both the page presenter and the container
        // presenter when both resolve it from this scope instance.
        scopedOf(::MobilitySearchResultStateContainer)
        // The filter fragment scope declares its own MobilityFilterSearchFieldProvider too. A
        // request made from that fragment scope finds its local definition first and gets a
        // separate instance from this one.
        scopedOf(::MobilityFilterSearchFieldProvider) bind FilterSearchFieldProvider::class
        scopedOf(::FilterSelections)
        // get<Context>() resolves the Context held by Koin, and the consent store is passed
        // alongside it into the repository used by the bottom filter presenter.
        scoped<LocationPersistenceRepository> {
            DataStoreLocationPersistenceRepositoryImpl(
                context = get<Context>(),
                consentStore = get<ConsentStore>()
            )
        }
        // One cache per view model scope. The same instance reaches the save and delete use cases,
        // the filter presenter and the page presenter, so history saved by
        // one is visible to the others without a reload.
        scoped<SearchHistoryCache> {
            SearchHistoryCacheImpl()
        }
        // The save use case gets this scope's cache, so the container presenter that injects it
        // writes into the cache that the filter presenter and the page presenter read.
        scoped<SaveSearchHistoryUseCase> {
            SaveSearchHistoryUseCaseImpl(
                get<SearchHistoryCache>(),
                get<LoginState>()
            )
        }
        // The service and the logger are passed by position, in the order the
        // LastSearchesRepositoryImpl constructor declares them.
        scoped<LastSearchesRepository> {
            LastSearchesRepositoryImpl(
                get<LastSearchesService>(),
                get<NmpLogWrapper>()
            )
        }
        // Exposed as AutoCompleteRepository, which the suggestions use case just below asks for by
        // that type.
        scopedOf(::DefaultAutoCompleteRepositoryImpl) bind AutoCompleteRepository::class
        // The delete use case clears the SearchHistoryCache of this scope, which the save use case
        // fills.
        scoped {
            GetSearchSuggestionsUseCase(
                get<AutoCompleteRepository>()
            )
        }
        // Constructed with the scope's SearchHistoryCache, the same instance the save use case
        // holds.
        scoped {
            DeleteSearchHistoryUseCase(
                get<SearchHistoryCache>()
            )
        }
        scopedOf(::ToolbarManager)
        // Built explicitly with UserPreferences; the container presenter receives this one
        // instance as its tooltipHandler.
        scoped {
            MobilityTooltipHandler(get<UserPreferences>())
        }
        // SortTypeResolver feeds the container presenter and SortHandler feeds the page presenter,
        // both as mobility implementations held in this scope.
        scopedOf(::MobilitySortTypeResolver) bind SortTypeResolver::class
        scopedOf(::MobilitySortHandler) bind SortHandler::class
        scopedOf(::MobilityContentCardTracker)
        scopedOf(::MobilityContentCardHandler) bind ContentCardHandler::class
        scopedOf(::MobilityFilterDefinitionFactory) bind FilterDefinitionFactory::class
        scopedOf(::MobilitySubMarketHandlerImpl) bind SubMarketHandler::class
        // bind exposes the same scoped tracking instance under DelayedTrackingCoordinator, so code
        // asking for either type within one scope receives one object. The four helpers are passed
        // by position.
        scoped<MobilitySearchResultTracking> {
            MobilitySearchResultTracking(
                get<PulseTrackerHelper>(),
                get<NmpLogWrapper>(),
                get<AppsFlyerHelper>(),
                get<LoginState>()
            )
        } bind DelayedTrackingCoordinator::class
        // Depends on the SubMarketHandler and FilterDefinitionFactory bound a few lines above, so
        // inside this scope it always receives the mobility versions of both.
        scoped {
            DefaultSearchQuestFilterHandler(
                get<SubMarketHandler>(),
                get<FilterDefinitionFactory>(),
                get<Context>()
            )
        } bind SearchQuestFilterHandler::class
    }
    // One container presenter per MobilitySearchContainerFragment scope.
    scope<MobilitySearchContainerFragment> {
        // Most arguments are types scoped to the view model in this module, such as the
        // controllers, the save history use case, the sort resolver, the toolbar manager and the
        // tooltip handler. Its dialog state qualifier is this fragment's simple class name, a
        // different key from the page fragment's, so the two presenters do not share dialog state
        // through this lookup.
        scoped<MobilityResultPageContainerPresenter> {
            MobilityResultPageContainerPresenter(
                resultPageContainerState = get<MobilitySearchResultPageContainerState>(),
                resultStateContainer = get<MobilitySearchResultStateContainer>(),
                provider = get<FilterSearchFieldProvider>(),
                searchQuestFilterHandler = get<SearchQuestFilterHandler>(),
                spidInfo = get<SpidInfo>(),
                auth = get<Auth>(),
                saveSearchHistoryUseCase = get<SaveSearchHistoryUseCase>(),
                savedSearchesRepository = get<SavedSearchesRepository>(),
                searchQuestService = get<SearchQuestService>(),
                userPreferences = get<UserPreferences>(),
                eventCollector = get<EventCollector>(),
                pulseTrackerHelper = get<PulseTrackerHelper>(),
                searchFilterController = get<SearchFilterController>(),
                searchPageController = get<SearchPageController>(),
                filterTagEventController = get<FilterTagEventController>(),
                masterDetailsManager = get<MasterDetailsManager>(),
                session = get<Session>(),
                dialogControllerFactory = get<SearchDialogControllerFactory>(),
                searchTracking = get<SearchTracking>(),
                tooltipPublisher = get<BottomBarTooltipPublisher>(),
                sortTypeResolver = get<SortTypeResolver>(),
                dialogStateContainer = getOrNull<DialogStateContainer>(
                    named(MobilitySearchContainerFragment::class.java.simpleName)
                ) ?: DialogStateContainer(null),
                toolbarManager = get<ToolbarManager>(),
                tooltipHandler = get<MobilityTooltipHandler>()
            )
        }
    }
    // Objects scoped to the filter bottom sheet fragment.
    scope<MobilityFilterFragment> {
        scopedOf(::MobilityFilterSearchFieldProvider) bind FilterSearchFieldProvider::class
        // The filter presenter takes the scope's navigation stack and field provider together with
        // the view-model-scoped FilterSelections, controllers, location repository, suggestion and
        // delete use cases and SearchHistoryCache. BottomFilterState and FilteredResultState have
        // no definition in this module.
        scoped<BottomFilterWrapperPresenter> {
            BottomFilterWrapperPresenter(
                navigationStack = get<BottomSheetFilterNavigationStack>(),
                userPreferences = get<UserPreferences>(),
                filterSelections = get<FilterSelections>(),
                bottomFilterState = get<BottomFilterState>(),
                filteredResultState = get<FilteredResultState>(),
                searchFilterController = get<SearchFilterController>(),
                filterTagEventController = get<FilterTagEventController>(),
                masterDetailsManager = get<MasterDetailsManager>(),
                provider = get<FilterSearchFieldProvider>(),
                pulseTrackerHelper = get<PulseTrackerHelper>(),
                locationPersistenceRepository = get<LocationPersistenceRepository>(),
                getSearchSuggestionsUseCase = get<GetSearchSuggestionsUseCase>(),
                deleteSearchHistoryUseCase = get<DeleteSearchHistoryUseCase>(),
                loginState = get<LoginState>(),
                searchHistoryCache = get<SearchHistoryCache>()
            )
        }
        // A new, empty navigation stack is created once for each filter fragment scope instance,
        // and the presenter above receives it.
        scoped<BottomSheetFilterNavigationStack> {
            BottomSheetFilterNavigationStack()
        }
    }
    // Objects scoped to the map fragment.
    scope<MobilitySearchMapFragment> {
        // scopedOf resolves the map presenter's parameters with get(), so any GetHeatmapUseCase,
        // GetSearchUseCase or MapResultItemContentProvider it takes comes from the bindings below.
        scopedOf(::SQResultMapPresenter)
        scopedOf(::GetHeatmapUseCaseImpl) bind GetHeatmapUseCase::class
        // Inside this scope, GetSearchUseCase resolves to the map search use case; the page
        // presenter does not request this type and builds its own search use case inline instead.
        scopedOf(::GetMobilitySearchMapUseCaseImpl) bind GetSearchUseCase::class
        scopedOf(::MobilityMapResultItemContentProvider) bind MapResultItemContentProvider::class
    }
}
