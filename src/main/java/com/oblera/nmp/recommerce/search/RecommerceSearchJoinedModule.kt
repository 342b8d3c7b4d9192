package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.list.FoundationSearchItemRenderer
import com.oblera.nmp.foundation.search.list.FoundationSearchListViewStateMapper
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.recommerce.search.usecases.GetSearchNextPageUseCaseImpl
import com.oblera.nmp.recommerce.search.list.RecommerceSearchListViewStateMapper
import com.oblera.nmp.foundation.search.data.DefaultAutoCompleteRepositoryImpl
import com.oblera.nmp.foundation.search.data.NoOpLocationPersistenceRepositoryImpl
import com.oblera.nmp.recommerce.search.container.fragment.RecommerceSearchContainerFragment
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterSearchFieldProvider
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationStack
import no.fenrivex.bottomsheetfilter.data.AutoCompleteRepository
import no.fenrivex.bottomsheetfilter.data.LocationPersistenceRepository
import no.fenrivex.bottomsheetfilter.domain.usecases.DeleteSearchHistoryUseCase
import no.fenrivex.bottomsheetfilter.domain.usecases.GetSearchSuggestionsUseCase
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldProvider
import no.fenrivex.bottomsheetfilter.service.AutoCompleteService
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.searchdata.lastsearches.SearchHistoryCacheImpl
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer
import com.oblera.nmp.recommerce.search.results.RecommerceSearchPagePresenter
import com.oblera.nmp.recommerce.search.results.RecommerceSearchPageScreenState
import com.oblera.nmp.recommerce.search.results.RecommerceTooltipHandler
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers.RelatedSearchesEntryPointViewMapper
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModel
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchViewModel
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SearchMapScreenState
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.recommerce.search.map.RecommerceMapResultItemContentProvider
import com.oblera.nmp.recommerce.search.map.RecommerceSearchMapFragment
import com.oblera.nmp.recommerce.search.usecases.GetSearchUseCaseImpl
import no.fenrivex.map.MapScreenState
import org.koin.dsl.bind
import org.koin.androidx.viewmodel.dsl.viewModelOf
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.results.RecommerceContentCardHandler
import com.oblera.nmp.recommerce.search.results.SemanticSearchEntryPointHandler
import com.oblera.nmp.recommerce.search.results.VariantEBottomCardHandler
import com.oblera.nmp.recommerce.search.tracking.SearchResultTracking
import org.koin.core.qualifier.named
import kotlinx.coroutines.Dispatchers
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSuggestionsConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.repository.SemanticSearchRepository
import com.oblera.nmp.recommerce.search.semanticsearch.data.repository.SemanticSearchRepositoryImpl
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResponseConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchService
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.GetSemanticSearchResultsUseCase
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.GetSemanticSearchResultsUseCaseImpl
import com.oblera.nmp.foundation.search.filters.DefaultSearchQuestFilterHandler
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.filters.SubMarketHandler
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory

/**
 * Recommerce search as far as it is joined: the search repository that the result page's container reads, the
 * legal text's provider and the result cells' view state mapper through their first-commit definitions, and the
 * result list's mappers and its foundation items' renderer as recommerceSearchModule declares them. recommerceSearchModule (RecommerceSearchModule.kt) holds
 * the whole page's definitions and stays out until its presenters are in (see build/left-out.txt). The container's
 * scope holds the filter sheet as recommerceSearchModule's container view model and filter fragment scopes declare
 * it, the container itself standing in for the search's FilteredResultState.
 */
val recommerceSearchJoinedModule = module {
    single { SearchRepository(get(), get(), get(), get()) }
    factory(definition = RecommerceSearchLegalTextProviderDefinition)
    factory(definition = RecommerceSearchResultViewStateMapperDefinition)
    factoryOf(::RecommerceSearchListViewStateMapper)
    factoryOf(::FoundationSearchListViewStateMapper)
    factory<FoundationSearchItemRenderer>(definition = DefaultFoundationSearchItemRendererDefinition)
    gwRetrofitService<AutoCompleteService>()
    // The AI search's data, as recommerceSearchModule declares it.
    single<SemanticSearchService> { SemanticSearchServiceDefinition(named("gw")).invoke(this, it) }
    single<RelatedSearchesService> { RelatedSearchesServiceDefinition(named("gw")).invoke(this, it) }
    factory<RelatedSuggestionsConverter>(definition = RelatedSuggestionsConverterDefinition)
    factory<SemanticSearchResponseConverter>(definition = SemanticSearchResponseConverterDefinition)
    factory<SemanticSearchRepository> { SemanticSearchRepositoryImpl(get(), Dispatchers.IO, get()) }
    factory<GetSemanticSearchResultsUseCase> { GetSemanticSearchResultsUseCaseImpl(get(), get(), get(), get(), Dispatchers.IO, get()) }
    // The AI search's screens: their mappers through their first-commit definitions, and the view model that
    // semantic_search_graph's screens share.
    factory(definition = SemanticSearchResultViewMapperDefinition)
    factory(definition = SemanticSearchErrorViewMapperDefinition)
    factory(definition = SemanticSearchErrorViewStateMapperDefinition)
    factory(definition = SemanticSearchResultViewStateMapperDefinition)
    factory(definition = RelatedSearchViewStateMapperDefinition)
    viewModel { SemanticSearchViewModel(get(), get(), get()) }
    // The result list's view model and the handlers it takes from its scope, as recommerceSearchModule declares them.
    single(definition = FeedbackServiceDefinition(named("gw")))
    viewModelOf(::RecommerceSearchContainerViewModel)
    scope<RecommerceSearchContainerViewModel> {
        scopedOf(::RecommerceContentCardHandler) bind ContentCardHandler::class
        scopedOf(::SearchResultTracking)
        scoped { VariantEBottomCardHandler() }
        scoped { SemanticSearchEntryPointTrackerDefinition().invoke(this, it) }
        scoped { SemanticSearchEntryPointHandler(get(), get()) }
        scopedOf(::DefaultFeedbackHandler) bind FeedbackHandler::class
        // The result page (RecommerceSearchFragment) and what its view and presenter take from this scope, as
        // recommerceSearchModule's view model scope declares them; the container declares its quick category filter
        // and filter sheet controller here.
        scopedOf(::SearchPageEventController)
        scopedOf(::SearchPageStateController)
        scopedOf(::SearchPageController)
        scopedOf(::RecommerceSearchResultStateContainer)
        scopedOf(::RecommerceTooltipHandler)
        scoped { (state: RecommerceSearchPageScreenState) ->
            RecommerceSearchPagePresenter(
                state, null, get(), get(), get(), get(), RecommerceSearchResultViewStateMapper(), RelatedSearchesEntryPointViewMapper(),
                get(), get(), get(), get(),
                GetSearchUseCaseImpl(get()), GetSearchNextPageUseCaseImpl(get()), get(), get(), get(), getOrNull(),
            )
        }
    }
    // The search map's scope, as recommerceSearchModule declares it; the presenter is made with its host and state.
    scope<RecommerceSearchMapFragment> {
        scoped { (host: Fragment, state: SearchMapScreenState) -> SQResultMapPresenter(host, state, MapScreenState(), get()) }
        scoped { RecommerceGetHeatmapUseCaseDefinition().invoke(this, it) as GetHeatmapUseCase }
        scoped<GetSearchUseCase> { GetSearchUseCaseImpl(get()) }
        scopedOf(::RecommerceMapResultItemContentProvider) bind MapResultItemContentProvider::class
    }
    scope<RecommerceSearchContainerFragment> {
        scopedOf(::SearchFilterEventController)
        scopedOf(::SearchFilterStateController)
        scopedOf(::SearchFilterController)
        scopedOf(::FilterTagEventController)
        scopedOf(::FilterSelections)
        scopedOf(::BottomFilterState)
        scoped { BottomSheetFilterNavigationStack() }
        scoped<FilterSearchFieldProvider> { RecommerceFilterSearchFieldProvider() }
        // The filter sheet's filters from a search's result, as recommerceSearchModule's view model scope declares them.
        scoped<SubMarketHandler> { RecommerceSubMarketHandlerDefinition().invoke(this, it) }
        scoped<FilterDefinitionFactory> { RecommerceFilterDefinitionFactoryDefinition().invoke(this, it) }
        scoped<SearchQuestFilterHandler> { DefaultSearchQuestFilterHandler(get(), get(), get()) }
        scoped<LocationPersistenceRepository> { NoOpLocationPersistenceRepositoryImpl() }
        scoped<SearchHistoryCache> { SearchHistoryCacheImpl() }
        scoped<AutoCompleteRepository> { DefaultAutoCompleteRepositoryImpl(get()) }
        scopedOf(::GetSearchSuggestionsUseCase)
        scopedOf(::DeleteSearchHistoryUseCase)
        // The result list's next pages (recommerceSearchModule's result page asks GetRecommerceSearchNextPageUseCase).
        scoped<GetSearchNextPageUseCase> { GetSearchNextPageUseCaseImpl(get()) }
        scoped { (container: RecommerceSearchContainerFragment) ->
            BottomFilterWrapperPresenter(
                get(), get(), get(), get(), container, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }
    }
}
