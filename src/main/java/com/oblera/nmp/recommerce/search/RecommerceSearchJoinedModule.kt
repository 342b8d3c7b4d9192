package com.oblera.nmp.recommerce.search

import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.advertising.displayadsconfig.GarlerenManager
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SearchMapScreenState
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.container.fragment.RecommerceSearchContainerFragment
import com.oblera.nmp.recommerce.search.map.RecommerceSearchMapFragment
import com.oblera.nmp.recommerce.search.results.RecommerceSearchPagePresenter
import com.oblera.nmp.recommerce.search.results.RecommerceSearchPageScreenState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers.RelatedSearchesEntryPointViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.filter.SemanticSearchFilterFragment
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import com.oblera.nmp.recommerce.search.usecases.GetRecommerceSearchNextPageUseCase
import com.oblera.nmp.recommerce.search.usecases.GetSearchUseCaseImpl
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.bottomsheetfilter.service.AutoCompleteService
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.map.MapScreenState
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

/**
 * What the built recommerce result page takes beside recommerceSearchModule (RecommerceSearchModule.kt), which holds
 * the search's definitions and comes before this module in appModules: the filter sheet's autocomplete service; in the
 * container view model's scope, the result page's presenter made with the page's state (RecommerceSearchFragment asks
 * the scope for it; the module's presenter is scoped to the fragment's own scope, which holds no page state); the
 * search map's presenter made with its host and state (the module builds it from the scope, which holds no map state);
 * and in the container fragment's scope (linked to the container view model's, where the module declares the search's
 * controllers, selections, filter handlers and history), the filter sheet's shown state, which the module's filter
 * fragment scope (RecommerceFilterFragment's, linked to the container's) takes for its sheet; and the AI search's filter
 * sheet's shown state and presenter (the module's SemanticSearchFilterFragment scope holds its other parts).
 */
val recommerceSearchJoinedModule = module {
    gwRetrofitService<AutoCompleteService>()
    scope<RecommerceSearchContainerViewModel> {
        // The result page's presenter (RecommerceSearchFragment's), made with the page's state and the container's.
        scoped { (state: RecommerceSearchPageScreenState) ->
            RecommerceSearchPagePresenter(
                state, getOrNull(), get(), get(), get(), get(), RecommerceSearchResultViewStateMapper(), RelatedSearchesEntryPointViewMapper(),
                get(), get(), get(), get(),
                GetSearchUseCaseImpl(get(), get(), get(), get(), false), GetRecommerceSearchNextPageUseCase(get()), GarlerenManager(), get(), getOrNull(),
                get(), get(), get(), get(), getOrNull(), DialogStateContainer(null), get(),
            )
        }
    }
    // The search map's presenter, made with its host and state; the map scope's use cases and cards are recommerceSearchModule's.
    scope<RecommerceSearchMapFragment> {
        scoped { (host: Fragment, state: SearchMapScreenState) -> SQResultMapPresenter(host, state, MapScreenState(), get()) }
    }
    scope<RecommerceSearchContainerFragment> {
        scopedOf(::BottomFilterState)
    }
    // The AI search's filter sheet: its shown state, and its presenter over the AI search's filter state (the view
    // model's, which the sheet hands in); the sheet's other parts are recommerceSearchModule's.
    scope<SemanticSearchFilterFragment> {
        scopedOf(::BottomFilterState)
        scoped { (state: SearchFilterStateHandler) ->
            BottomFilterWrapperPresenter(
                get(), get(), state.filterSelections, get(), state, state.searchFilterController, state.filterTagEventController,
                get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }
    }
}
