/*
 * Koin bindings for the shop profile page and its item filter sheet. The service, tracking and
 * view model are global, while the sheet's bindings live in RecommerceShopProfileFilterFragment's
 * scope, so each such scope gets its own instances. Only two bindings take a parameter: the view
 * model its organisation id, and the presenter the SearchFilterStateHandler it reads selections
 * and controllers from.
 */
package com.oblera.nmp.recommerce.shopprofile.koin

import com.oblera.nmp.foundation.search.data.NoOpLocationPersistenceRepositoryImpl
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterSearchFieldProvider
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageService
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking
import com.oblera.nmp.recommerce.shopprofile.filter.RecommerceShopProfileFilterFragment
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfilePageViewModel
import io.reactivex.Observable
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationStack
import no.fenrivex.bottomsheetfilter.data.AutoCompleteRepository
import no.fenrivex.bottomsheetfilter.data.LocationPersistenceRepository
import no.fenrivex.bottomsheetfilter.domain.usecases.DeleteSearchHistoryUseCase
import no.fenrivex.bottomsheetfilter.domain.usecases.GetSearchSuggestionsUseCase
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldProvider
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.ui.components.compose.result.State
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The business shop profile page: its gateway service, its tracking and its view model for one organisation; and the
 * item filter sheet's scope (RecommerceShopProfileFilterFragment's): its presenter over the view model's filter state,
 * which the sheet hands in, with no autocomplete, kept places or search history (EmptySearchHistoryCache).
 */
val recommerceShopProfilePageModule = module {
    gwRetrofitService<RecommerceShopProfilePageService>()
    // factory gives a new tracking object on every injection.
    factory { RecommerceShopProfilePageTracking(get()) }
    // organisationId comes in as a Koin parameter (the page passes it with parametersOf); the
    // other two arguments are resolved by type, and the Context is the application's.
    viewModel { (organisationId: Long) -> RecommerceShopProfilePageViewModel(organisationId, get(), get(), androidContext()) }
    scope<RecommerceShopProfileFilterFragment> {
        // scopedOf calls the constructor, resolving each of its arguments with get() inside this
        // scope.
        scopedOf(::BottomFilterState)
        scopedOf(::RecommerceFilterSearchFieldProvider) bind FilterSearchFieldProvider::class
        // Suggestions always come back as an empty Observable, so the sheet's search field never
        // offers completions.
        scoped<AutoCompleteRepository> {
            object : AutoCompleteRepository {
                override fun getAutoCompleteSuggestions(term: String, searchKey: String?): Observable<State<List<String>>> = Observable.empty()
            }
        }
        scoped<LocationPersistenceRepository> { NoOpLocationPersistenceRepositoryImpl() }
        scoped { GetSearchSuggestionsUseCase(get()) }
        scoped { DeleteSearchHistoryUseCase(get()) }
        // bind also registers the instance under SearchHistoryCache, so get() calls asking for
        // that type in this scope receive it.
        scoped { EmptySearchHistoryCache() } bind SearchHistoryCache::class
        scoped { BottomSheetFilterNavigationStack() }
        // The presenter must be requested with a SearchFilterStateHandler parameter; three
        // arguments come from that handler and the rest are resolved by type, so their positions
        // must match the presenter's constructor.
        scoped { (state: SearchFilterStateHandler) ->
            BottomFilterWrapperPresenter(
                get(), get(), state.filterSelections, get(), state, state.searchFilterController, state.filterTagEventController,
                get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }
    }
}
