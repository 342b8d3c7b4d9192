/*
 * Declares the Koin dependency graph for recommerce search. It covers app-wide Retrofit services
 * and repositories, and per-screen scopes for the result list, the result container, the filter
 * sheet, the map and the semantic search flow. Mappers and use cases are factories, so each
 * request builds a new object. The classic search's filter and page controllers, result state
 * container, filter selections and history cache are each created once per
 * RecommerceSearchContainerViewModel scope and handed to every request in that scope. The two
 * large presenters are assembled by hand from values resolved one by one, so their argument order
 * must match their constructors. The semantic search scope builds its own filter controller,
 * selections and state handler under string qualifiers, and its filter sheet scope substitutes
 * empty or no-op autocomplete, location, history and cache dependencies.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.advertising.displayadsconfig.GarlerenManager
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.foundation.search.data.DefaultAutoCompleteRepositoryImpl
import com.oblera.nmp.foundation.search.data.LastSearchesRepositoryImpl
import com.oblera.nmp.foundation.search.data.NoOpLastSearchesRepositoryImpl
import com.oblera.nmp.foundation.search.data.NoOpLocationPersistenceRepositoryImpl
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.filters.DefaultSearchQuestFilterHandler
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.filters.SubMarketHandler
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.foundation.search.list.DefaultFoundationSearchItemRenderer
import com.oblera.nmp.foundation.search.list.FoundationSearchItemRenderer
import com.oblera.nmp.foundation.search.list.FoundationSearchListViewStateMapper
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import com.oblera.nmp.foundation.search.resultpage.SavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.recommerce.search.container.RecommerceResultPageContainerPresenter
import com.oblera.nmp.recommerce.search.container.RecommerceResultPageLayoutResourceProvider
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.container.fragment.RecommerceSearchContainerFragment
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultPageContainerState
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterDefinitionFactory
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterFragment
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterSearchFieldProvider
import com.oblera.nmp.recommerce.search.filters.RecommerceSubMarketHandler
import com.oblera.nmp.recommerce.search.legal.RecommerceSearchLegalTextProvider
import com.oblera.nmp.recommerce.search.list.RecommerceSearchListViewStateMapper
import com.oblera.nmp.recommerce.search.map.RecommerceMapResultItemContentProvider
import com.oblera.nmp.recommerce.search.map.RecommerceSearchMapFragment
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler
import com.oblera.nmp.recommerce.search.refurbishedelectronics.RefurbishedElectronicsService
import com.oblera.nmp.recommerce.search.results.RecommerceContentCardHandler
import com.oblera.nmp.recommerce.search.results.RecommerceSearchFragment
import com.oblera.nmp.recommerce.search.results.RecommerceSearchPagePresenter
import com.oblera.nmp.recommerce.search.results.RecommerceSearchPageScreenState
import com.oblera.nmp.recommerce.search.results.RecommerceSortHandler
import com.oblera.nmp.recommerce.search.results.RecommerceTooltipHandler
import com.oblera.nmp.recommerce.search.results.SemanticSearchEntryPointHandler
import com.oblera.nmp.recommerce.search.results.VariantEBottomCardHandler
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSuggestionsConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSuggestionsConverterImpl
import com.oblera.nmp.recommerce.search.semanticsearch.data.repository.SemanticSearchRepository
import com.oblera.nmp.recommerce.search.semanticsearch.data.repository.SemanticSearchRepositoryImpl
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResponseConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResponseConverterImpl
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchService
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.GetSemanticSearchResultsUseCase
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.GetSemanticSearchResultsUseCaseImpl
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.PrepareImageBytesForSearchUseCase
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.PrepareImageBytesForSearchUseCaseImpl
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.DelayedTrackingCoordinator
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchEntryPointTracker
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTracking
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchStateManager
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchViewModel
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchErrorViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers.RelatedSearchesEntryPointViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.filter.SemanticSearchFilterFragment
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchErrorViewStateMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchResultViewStateMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers.RelatedSearchViewStateMapper
import com.oblera.nmp.recommerce.search.sort.RecommerceSortTypeResolver
import com.oblera.nmp.recommerce.search.tracking.SearchResultTracking
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import com.oblera.nmp.recommerce.search.usecases.GetHeatmapUseCaseImpl
import com.oblera.nmp.recommerce.search.usecases.GetRecommerceSearchNextPageUseCase
import com.oblera.nmp.recommerce.search.usecases.GetRelatedItemsUseCase
import com.oblera.nmp.recommerce.search.usecases.GetRelatedItemsUseCaseImpl
import com.oblera.nmp.recommerce.search.usecases.GetRelatedSearchSuggestionsUseCase
import com.oblera.nmp.recommerce.search.usecases.GetRelatedSearchSuggestionsUseCaseImpl
import com.oblera.nmp.recommerce.search.usecases.GetSearchUseCaseImpl
import com.oblera.nmp.recommerce.search.util.ImageProcessor
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SaveSearchState

import io.reactivex.Observable

import kotlinx.coroutines.Dispatchers

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.androidutils.rx.RxSchedulers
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
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.searchdata.lastsearches.SearchHistoryCacheImpl
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.ToolbarManager
import no.fenrivex.ui.components.compose.result.State

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

import retrofit2.Retrofit

@Suppress("LongMethod")
val recommerceSearchModule: Module = module {
    // Created from the Retrofit instance registered under the "gw" qualifier; as a single it is
    // one service proxy for the whole app, and the map scope's GetSearchUseCaseImpl receives it
    // explicitly.
    single { get<Retrofit>(named("gw")).create(RefurbishedElectronicsService::class.java) }

    // Every definition here lives as long as one RecommerceSearchFragment scope.
    // SearchPageController and RecommerceSearchResultStateContainer are declared in this module
    // only under the RecommerceSearchContainerViewModel scope, so resolving them here depends on
    // that scope being reachable from the fragment's scope.
    scope<RecommerceSearchFragment> {
        // One presenter per fragment scope; the two interface definitions below return this same
        // object.
        scoped {
            // The four get() calls are matched by parameter type; the literal false is a fifth
            // argument that the map scope's construction of the same class does not pass.
            val getSearchUseCase = GetSearchUseCaseImpl(get(), get(), get(), get(), false)
            val getNextPage = GetRecommerceSearchNextPageUseCase(get())
            val preferences: UserPreferences = get()
            val searchHistoryCache: SearchHistoryCache = get()
            val garlerenManager: GarlerenManager = get()
            val state: RecommerceSearchPageScreenState = get()
            val searchPageController: SearchPageController = get()
            val resultStateContainer: RecommerceSearchResultStateContainer = get()
            // getOrNull returns null instead of throwing when Koin cannot resolve the type, so
            // these three values may reach the presenter as null.
            val searchFilterController: SearchFilterController? = getOrNull()
            val saveSearchState: SaveSearchState? = getOrNull()
            val resultPageContainerState: RecommerceSearchResultPageContainerState? = getOrNull()
            val searchDialogControllerFactory: SearchDialogControllerFactory = get()
            // Looks up a container qualified by this fragment's simple class name; when none is
            // registered a new DialogStateContainer(null) is built, and because it is created
            // inside this scoped block it belongs to this presenter alone.
            val dialogStateContainer = getOrNull<DialogStateContainer>(named(RecommerceSearchFragment::class.java.simpleName))
                ?: DialogStateContainer(null)
            val feedbackHandler: FeedbackHandler = get()
            val contentCardHandler: ContentCardHandler = get()
            val savedSearchHandler: SavedSearchHandler = get()
            val sortHandler: SortHandler = get()
            val tooltipHandler: RecommerceTooltipHandler = get()
            val relatedSearchesEntryPointViewMapper: RelatedSearchesEntryPointViewMapper = get()
            val searchResultViewStateMapper: RecommerceSearchResultViewStateMapper = get()
            val searchResultTracking: SearchResultTracking = get()
            val quickCategoryFilterHandler: QuickCategoryFilterHandler = get()
            val semanticSearchEntryPointHandler: SemanticSearchEntryPointHandler = get()
            val variantEBottomCardHandler: VariantEBottomCardHandler = get()
            // Arguments are positional, so their order must follow the presenter's constructor,
            // not the order in which the locals above are declared.
            RecommerceSearchPagePresenter(
                state,
                resultPageContainerState,
                resultStateContainer,
                contentCardHandler,
                savedSearchHandler,
                tooltipHandler,
                searchResultViewStateMapper,
                relatedSearchesEntryPointViewMapper,
                searchResultTracking,
                quickCategoryFilterHandler,
                semanticSearchEntryPointHandler,
                variantEBottomCardHandler,
                getSearchUseCase,
                getNextPage,
                garlerenManager,
                searchHistoryCache,
                saveSearchState,
                feedbackHandler,
                sortHandler,
                preferences,
                searchPageController,
                searchFilterController,
                dialogStateContainer,
                searchDialogControllerFactory,
            )
        }

        // Returns the already scoped presenter rather than a new object, so anything asking this
        // scope for a RatingFeedbackPresenter talks to the instance that drives the page; this
        // compiles only while RecommerceSearchPagePresenter is a RatingFeedbackPresenter.
        scoped<RatingFeedbackPresenter> {
            get<RecommerceSearchPagePresenter>()
        }

        // Same pattern for UpToDatePresenter: one shared instance, reached through the presenter
        // definition.
        scoped<UpToDatePresenter> {
            get<RecommerceSearchPagePresenter>()
        }
    }

    // Controllers and caches created once per RecommerceSearchContainerViewModel scope; every
    // request for one of these types resolved in this scope receives the same object, so consumers
    // see one shared search and filter state.
    scope<RecommerceSearchContainerViewModel> {
        scopedOf(::SearchFilterEventController)
        scopedOf(::SearchFilterStateController)
        // Its constructor takes a SearchFilterEventController and a SearchFilterStateController,
        // as the semantic scope's manual construction shows, so here it wraps the two scoped
        // controllers declared just above rather than fresh ones.
        scopedOf(::SearchFilterController)
        scopedOf(::SearchPageEventController)
        scopedOf(::SearchPageStateController)
        scopedOf(::SearchPageController)
        scopedOf(::FilterTagEventController)
        scopedOf(::RecommerceSearchResultStateContainer)
        // Unqualified here; the semantic search scope keeps a separately named FilterSelections,
        // so the two flows do not share selections.
        scopedOf(::FilterSelections)

        // Location persistence does nothing in this scope; the filter fragment and semantic filter
        // scopes declare their own no-op instances as well.
        scoped<LocationPersistenceRepository> {
            NoOpLocationPersistenceRepositoryImpl()
        }

        // One history cache per ViewModel scope; the search page presenter and the filter sheet
        // presenter both ask for a SearchHistoryCache by type.
        scoped<SearchHistoryCache> {
            SearchHistoryCacheImpl()
        }
        // The container fragment's presenter receives this as its saveSearchHistoryUseCase
        // argument.
        scoped<SaveSearchHistoryUseCase> {
            SaveSearchHistoryUseCaseImpl(get(), get())
        }

        // The semantic filter sheet declares NoOpLastSearchesRepositoryImpl for this type in its
        // own scope instead.
        scoped<LastSearchesRepository> {
            LastSearchesRepositoryImpl(get(), get())
        }

        // bind makes the default implementation answer requests for AutoCompleteRepository in this
        // scope; the semantic filter scope supplies an empty implementation for that type.
        scopedOf(::DefaultAutoCompleteRepositoryImpl) bind AutoCompleteRepository::class

        scoped {
            GetSearchSuggestionsUseCase(get())
        }

        scoped {
            DeleteSearchHistoryUseCase(get())
        }

        // One toolbar manager per ViewModel scope, handed to the container fragment's presenter.
        scopedOf(::ToolbarManager)
        // Bound to SortTypeResolver because the container fragment presenter asks for the
        // interface type, not the recommerce class.
        scopedOf(::RecommerceSortTypeResolver) bind SortTypeResolver::class
        // The search page presenter asks for SortHandler, so this binding decides which
        // implementation it receives.
        scopedOf(::RecommerceSortHandler) bind SortHandler::class
        // Likewise the search page presenter's ContentCardHandler comes from this binding.
        scopedOf(::RecommerceContentCardHandler) bind ContentCardHandler::class
        scopedOf(::RecommerceTooltipHandler)
        scopedOf(::SemanticSearchEntryPointTracker) bind DelayedTrackingCoordinator::class
        scopedOf(::SearchResultTracking) bind DelayedTrackingCoordinator::class
        // Registered under SubMarketHandler so consumers asking for the foundation interface get
        // the recommerce implementation.
        scopedOf(::RecommerceSubMarketHandler) bind SubMarketHandler::class
        // Consumers asking for FilterDefinitionFactory receive the recommerce factory.
        scopedOf(::RecommerceFilterDefinitionFactory) bind FilterDefinitionFactory::class
        scopedOf(::QuickCategoryFilterHandler)

        scoped {
            VariantEBottomCardHandler()
        }

        // Its four dependencies are matched by type; the search page presenter resolves the
        // resulting handler.
        scoped {
            SemanticSearchEntryPointHandler(get(), get(), get(), get())
        }

        // The container fragment presenter resolves this through the SearchQuestFilterHandler
        // binding, not the concrete type.
        scoped {
            DefaultSearchQuestFilterHandler(get(), get(), get())
        } bind SearchQuestFilterHandler::class

        // Resolved by the search page presenter as FeedbackHandler.
        scopedOf(::DefaultFeedbackHandler) bind FeedbackHandler::class
        scopedOf(::RecommerceSearchListViewStateMapper)
        scopedOf(::FoundationSearchListViewStateMapper)
    }

    // Holds the container screen's presenter, one per RecommerceSearchContainerFragment scope.
    // Unlike the search page presenter, it takes SearchFilterController and
    // RecommerceSearchResultPageContainerState through get(), so a missing definition aborts
    // resolution here rather than passing null.
    scope<RecommerceSearchContainerFragment> {
        scoped {
            val spidInfo: SpidInfo = get()
            val auth: Auth = get()
            val saveSearchHistoryUseCase: SaveSearchHistoryUseCase = get()
            val savedSearchesRepository: SavedSearchesRepository = get()
            val searchQuestService: SearchQuestService = get()
            val toolbarManager: ToolbarManager = get()
            val userPreferences: UserPreferences = get()
            val eventCollector: EventCollector = get()
            val pulseTrackerHelper: PulseTrackerHelper = get()
            val resultPageContainerState: RecommerceSearchResultPageContainerState = get()
            val searchFilterController: SearchFilterController = get()
            val searchPageController: SearchPageController = get()
            val filterTagEventController: FilterTagEventController = get()
            val resultStateContainer: RecommerceSearchResultStateContainer = get()
            val masterDetailsManager: MasterDetailsManager = get()
            val session: Session = get()
            val schedulers: RxSchedulers = get()
            val searchDialogControllerFactory: SearchDialogControllerFactory = get()
            val searchTracking: SearchTracking = get()
            val bottomBarTooltipPublisher: BottomBarTooltipPublisher = get()
            // Same fallback as in the result fragment, but keyed by this fragment's class name, so
            // the two presenters look up distinct qualified containers.
            val dialogStateContainer = getOrNull<DialogStateContainer>(named(RecommerceSearchContainerFragment::class.java.simpleName))
                ?: DialogStateContainer(null)
            val sortTypeResolver: SortTypeResolver = get()
            val tooltipHandler: RecommerceTooltipHandler = get()
            val searchQuestFilterHandler: SearchQuestFilterHandler = get()
            val amplitudeUseCase: AmplitudeUseCase = get()
            // Positional arguments again: the order must match this presenter's constructor, which
            // differs from the order of the locals above.
            RecommerceResultPageContainerPresenter(
                resultPageContainerState,
                tooltipHandler,
                resultStateContainer,
                schedulers,
                spidInfo,
                amplitudeUseCase,
                searchQuestFilterHandler,
                auth,
                savedSearchesRepository,
                searchQuestService,
                eventCollector,
                pulseTrackerHelper,
                searchFilterController,
                searchPageController,
                filterTagEventController,
                masterDetailsManager,
                session,
                searchTracking,
                saveSearchHistoryUseCase,
                toolbarManager,
                userPreferences,
                bottomBarTooltipPublisher,
                searchDialogControllerFactory,
                dialogStateContainer,
                sortTypeResolver,
            )
        }
    }

    // ------------------- FILTERS ----------------------

    scope<RecommerceFilterFragment> {
        // The filter sheet's search field comes from the recommerce provider through the
        // FilterSearchFieldProvider binding that the wrapper presenter requests.
        scopedOf(::RecommerceFilterSearchFieldProvider) bind FilterSearchFieldProvider::class
        scoped<LocationPersistenceRepository> {
            NoOpLocationPersistenceRepositoryImpl()
        }
        // Assembles the bottom-sheet presenter; preferences precedes bottomFilterState in the call
        // although the locals are declared the other way round, since the constructor's parameter
        // order governs positional arguments.
        scoped {
            val navigationStack: BottomSheetFilterNavigationStack = get()
            val bottomFilterState: BottomFilterState = get()
            val preferences: UserPreferences = get()
            val filterSelections: FilterSelections = get()
            val filteredResultState: FilteredResultState = get()
            val filterTagEventController: FilterTagEventController = get()
            val searchFilterController: SearchFilterController = get()
            val masterDetailsManager: MasterDetailsManager = get()
            val searchFieldProvider: FilterSearchFieldProvider = get()
            val pulseTrackerHelper: PulseTrackerHelper = get()
            val locationPersistenceRepository: LocationPersistenceRepository = get()
            val getSearchSuggestionsUseCase: GetSearchSuggestionsUseCase = get()
            val deleteSearchHistoryUseCase: DeleteSearchHistoryUseCase = get()
            val loginState: LoginState = get()
            val searchHistoryCache: SearchHistoryCache = get()
            BottomFilterWrapperPresenter(
                navigationStack,
                preferences,
                filterSelections,
                bottomFilterState,
                filteredResultState,
                searchFilterController,
                filterTagEventController,
                masterDetailsManager,
                searchFieldProvider,
                pulseTrackerHelper,
                locationPersistenceRepository,
                getSearchSuggestionsUseCase,
                deleteSearchHistoryUseCase,
                loginState,
                searchHistoryCache,
            )
        }
        // Declared after the presenter that needs it; resolution happens at get() time, so the
        // order inside the scope does not matter, and each filter fragment scope gets its own new
        // navigation stack.
        scoped { BottomSheetFilterNavigationStack() }
    }

    // Map screen scope: it builds its own GetSearchUseCase and heatmap use case, separate from the
    // result list's instances.
    scope<RecommerceSearchMapFragment> {
        scopedOf(::SQResultMapPresenter)
        // Consumers ask for the GetHeatmapUseCase interface and receive this implementation.
        scopedOf(::GetHeatmapUseCaseImpl) bind GetHeatmapUseCase::class
        // Unlike the result fragment's instance, this one is built with four explicit arguments
        // and no trailing false; the service comes from the single at the top of the module and
        // the repository from the SearchRepository single below.
        scoped<GetSearchUseCase> {
            val repository: SearchRepository = get()
            val refurbishedElectronicsService: RefurbishedElectronicsService = get()
            val amplitudeUseCase: AmplitudeUseCase = get()
            val spidInfo: SpidInfo = get()
            GetSearchUseCaseImpl(repository, refurbishedElectronicsService, spidInfo, amplitudeUseCase)
        } bind GetSearchUseCase::class
        scopedOf(::RecommerceMapResultItemContentProvider) bind MapResultItemContentProvider::class
    }

    // Defines the ViewModel whose scope hosts the shared controllers declared above; viewModelOf
    // resolves every constructor parameter with get().
    viewModelOf(::RecommerceSearchContainerViewModel)

    // factoryOf builds a new provider on each request; consumers get it through
    // ResultPageLayoutResourceProvider.
    factoryOf(::RecommerceResultPageLayoutResourceProvider) bind ResultPageLayoutResourceProvider::class

    // A single repository for the whole app, constructed from four dependencies matched by type;
    // the map scope reads it as SearchRepository.
    single {
        SearchRepository(get(), get(), get(), get())
    }

    // Another service proxy created once from the "gw" Retrofit instance.
    single { get<Retrofit>(named("gw")).create(FeedbackService::class.java) }

    // Factory bindings: each request creates a new object, so these keep no state between callers.
    factoryOf(::RecommerceSearchLegalTextProvider) bind LegalTextProvider::class
    factoryOf(::DefaultSavedSearchHandler) bind SavedSearchHandler::class
    factoryOf(::RelatedSearchViewStateMapper)
    factoryOf(::RecommerceSearchResultViewStateMapper)
    factoryOf(::DefaultFoundationSearchItemRenderer) bind FoundationSearchItemRenderer::class

    // The semantic search and related searches services share the "gw" Retrofit instance and are
    // each created once.
    single { get<Retrofit>(named("gw")).create(SemanticSearchService::class.java) }
    single { get<Retrofit>(named("gw")).create(RelatedSearchesService::class.java) }

    // Every definition here is qualified by name, so an unqualified request for these types does
    // not reach them. The filter controller is built directly from new event and state controllers
    // rather than resolved, which keeps semantic search filter state apart from the classic search
    // scope's controllers.
    scope<SemanticSearchViewModel> {
        scoped(named("semantic_search_filter_controller")) {
            SearchFilterController(SearchFilterEventController(), SearchFilterStateController())
        }
        scoped(named("semantic_search_filter_tag_event_controller")) {
            FilterTagEventController()
        }
        scoped(named("semantic_search_filter_selections")) {
            FilterSelections()
        }
        // The handler is made from the three qualified objects above, so it works on the semantic
        // flow's own controller, tag events and selections; it is also bound as
        // FilteredResultState.
        scoped(named("semantic_search_filter_state_handler")) {
            val searchFilterController: SearchFilterController = get(named("semantic_search_filter_controller"))
            val filterTagEventController: FilterTagEventController = get(named("semantic_search_filter_tag_event_controller"))
            val filterSelections: FilterSelections = get(named("semantic_search_filter_selections"))
            SearchFilterStateHandler(
                searchFilterController = searchFilterController,
                filterTagEventController = filterTagEventController,
                filterSelections = filterSelections,
            )
        } bind FilteredResultState::class
        // Looks the handler up by its concrete type and the same qualifier string as the
        // definition above; if either differs, resolution fails.
        scoped(named("semantic_search_state_manager")) {
            SemanticSearchStateManager(get<SearchFilterStateHandler>(named("semantic_search_filter_state_handler")))
        }
    }

    // The nine constructor dependencies are matched by type each time the ViewModel is created.
    viewModel {
        SemanticSearchViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    // View and view-state mappers are factories, so each consumer gets a new instance.
    factoryOf(::SemanticSearchResultViewStateMapper)
    factoryOf(::SemanticSearchErrorViewStateMapper)
    factoryOf(::RelatedSearchesEntryPointViewMapper)
    factoryOf(::SemanticSearchResultViewMapper)
    factoryOf(::SemanticSearchErrorViewMapper)
    // The converter implementations are exposed only through their interfaces, which is the type
    // callers must request.
    factoryOf(::RelatedSuggestionsConverterImpl) bind RelatedSuggestionsConverter::class
    factoryOf(::SemanticSearchResponseConverterImpl) bind SemanticSearchResponseConverter::class

    // Callers request the GetRelatedSearchSuggestionsUseCase interface; its three dependencies are
    // matched by type.
    factory {
        GetRelatedSearchSuggestionsUseCaseImpl(get(), get(), get())
    } bind GetRelatedSearchSuggestionsUseCase::class

    // Same shape for related items: three dependencies by type, exposed as GetRelatedItemsUseCase.
    factory {
        GetRelatedItemsUseCaseImpl(get(), get(), get())
    } bind GetRelatedItemsUseCase::class

    factory {
        SemanticSearchTracking(get(), get())
    } bind DelayedTrackingCoordinator::class

    // Declared with the interface as its type, so only get<PrepareImageBytesForSearchUseCase>()
    // finds it.
    factory<PrepareImageBytesForSearchUseCase> {
        PrepareImageBytesForSearchUseCaseImpl(get())
    }

    // Dispatchers.IO is passed as a constructor argument rather than resolved from Koin, so the
    // use case receives the coroutine dispatcher meant for blocking I/O, and changing it means
    // editing this definition.
    factory<GetSemanticSearchResultsUseCase> {
        GetSemanticSearchResultsUseCaseImpl(get(), get(), get(), get(), Dispatchers.IO, get())
    }

    // Same explicit Dispatchers.IO argument, here in the second position.
    factory<SemanticSearchRepository> {
        SemanticSearchRepositoryImpl(get(), Dispatchers.IO, get())
    }

    // One ImageProcessor for the whole app, also given Dispatchers.IO directly.
    single {
        ImageProcessor(get(), Dispatchers.IO)
    }

    // The semantic filter sheet reuses the bottom-sheet components with autocomplete, location,
    // history and suggestion features left empty.
    scope<SemanticSearchFilterFragment> {
        // Reuses the recommerce field provider for the semantic filter sheet.
        scopedOf(::RecommerceFilterSearchFieldProvider) bind FilterSearchFieldProvider::class
        scoped<AutoCompleteRepository> {
            // Observable.empty() completes at once without emitting, so subscribers receive no
            // State at all, neither loading nor an empty list, only completion.
            object : AutoCompleteRepository {
                override fun getAutoCompleteSuggestions(term: String, searchKey: String?): Observable<State<List<String>>> = Observable.empty()
            }
        } bind AutoCompleteRepository::class
        scoped<LocationPersistenceRepository> {
            NoOpLocationPersistenceRepositoryImpl()
        }
        // Stands in for LastSearchesRepositoryImpl within this scope.
        scoped<LastSearchesRepository> {
            NoOpLastSearchesRepositoryImpl()
        }
        // Declared again in this scope so its dependency is looked up from this scope's
        // definitions first.
        scoped {
            GetSearchSuggestionsUseCase(get())
        }
        scoped {
            DeleteSearchHistoryUseCase(get())
        }
        // An empty cache takes the place of SearchHistoryCacheImpl through the SearchHistoryCache
        // binding.
        scoped {
            EmptySearchHistoryCache()
        } bind SearchHistoryCache::class
        // Each semantic filter fragment scope gets its own navigation stack.
        scoped { BottomSheetFilterNavigationStack() }
    }
}
