package com.oblera.nmp.realestate.search

import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.foundation.search.filters.DefaultSearchQuestFilterHandler
import com.oblera.nmp.foundation.search.filters.DefaultSubMarketHandler
import com.oblera.nmp.realestate.search.container.fragment.DrawOnMapViewModel
import com.oblera.nmp.realestate.search.container.fragment.RealEstateComparePackagesExampleViewModel
import com.oblera.nmp.realestate.search.container.fragment.RealEstateComparePackagesViewModel
import com.oblera.nmp.realestate.search.container.fragment.RealEstateFrontpageViewModel
import com.oblera.nmp.realestate.search.filter.RealEstateFilterDefinitionFactory
import com.oblera.nmp.realestate.search.legal.RealestateSearchLegalTextProvider
import com.oblera.nmp.realestate.search.map.RealEstateSearchMapPresenter
import com.oblera.nmp.realestate.search.map.RealEstateSearchMapState
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.searchdata.lastsearches.SearchHistoryCacheImpl
import no.ralrizo.search.commons.SearchKey
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Real estate search: the legal text that the search page's legal screen shows, the front page, its package comparison
 * and the packages' example, the draw-on-map screen, and the search map with the page controller through which it
 * follows the results page's searches (SearchMapView takes its presenter from the root); the results pages' search
 * history, by which a search made again offers the hint to save it.
 */
val realEstateSearchModule = module {
    factory { RealestateSearchLegalTextProvider() }
    viewModelOf(::RealEstateFrontpageViewModel)
    viewModel { RealEstateComparePackagesViewModel(androidContext().resources) }
    viewModel { RealEstateComparePackagesExampleViewModel(androidContext(), get()) }
    viewModel { DrawOnMapViewModel(androidContext(), get(), get(), get(), get(), get()) }
    single(named(REAL_ESTATE_SEARCH)) { SearchPageController(SearchPageStateController(), SearchPageEventController()) }
    single<SearchHistoryCache>(named(REAL_ESTATE_SEARCH)) { SearchHistoryCacheImpl() }
    single { RealEstateSearchMapState(SearchKey.SEARCH_ID_REALESTATE_HOMES, emptyMap()) }
    single {
        RealEstateSearchMapPresenter(
            get(),
            SearchFilterController(SearchFilterEventController(), SearchFilterStateController()),
            get(named(REAL_ESTATE_SEARCH)),
            DefaultSearchQuestFilterHandler(DefaultSubMarketHandler(get()), RealEstateFilterDefinitionFactory(), androidContext()),
            get(),
            FilterSelections(),
        )
    }
}

/** The qualifier of the real-estate search's page controller, shared by the results page and the search map, and of its search history. */
const val REAL_ESTATE_SEARCH = "realEstateSearch"
