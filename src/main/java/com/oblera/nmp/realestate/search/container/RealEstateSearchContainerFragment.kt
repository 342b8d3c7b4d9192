package com.oblera.nmp.realestate.search.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.REAL_ESTATE_SEARCH
import com.oblera.nmp.realestate.search.resultpage.RealEstateContentCardHandler
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchAdapter
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchPagePresenter
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchPageState
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchResultBannerPreloader
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchResults
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.fenrivex.bottomsheetfilter.domain.usecases.SaveSearchHistoryUseCaseImpl
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.navigator
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.ralrizo.search.SearchKey
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * The start destination of real_estate_search_graph (RootGraphDirections.toRealEstateSearch, the router's
 * REALESTATE searches): the ads of the search in its arguments from the search service, in the result
 * list (RealEstateSearchAdapter with its search action cells: the legal header first, which opens the legal text);
 * a tap on an ad opens its object page. The list shows in the result page container
 * (RealEstateResultPageContainerView, real_estate_result_page_container_screen), whose map option opens the search map
 * (realEstateSearchMap) at this page's search, which the map follows through the real-estate search's page controller.
 * A search made again offers the hint to save it, whose Save opens the container's save sheet.
 */
class RealEstateSearchContainerFragment : Fragment() {
    private val searchRepository: SearchRepository by inject()
    private val searchPageController: SearchPageController by inject(named(REAL_ESTATE_SEARCH))
    private val searchHistoryCache: SearchHistoryCache by inject(named(REAL_ESTATE_SEARCH))
    private var hintSubscription: Disposable? = null

    private val presenter by lazy {
        val arguments = requireArguments()
        RealEstateSearchPagePresenter(
            RealEstateSearchPageState(
                arguments.getNavArg<SearchKey>("searchKey"),
                arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty(),
                arguments.getNavArg<SearchHintState>("searchHintState"),
            ),
            DefaultFeedbackHandler(get(), get(), get()),
            RealEstateContentCardHandler(get(), get()),
            get(),
            searchHistoryCache,
            searchPageController,
        )
    }

    private val containerPresenter by lazy {
        val state = SearchResultPageContainerState(presenter.state.searchKey, presenter.state.params)
        state.showBottombar = requireArguments().getBoolean("showBottomBar", true)
        RealEstateResultPageContainerPresenter(state, presenter.searchResultStateContainer, searchPageController, SaveSearchHistoryUseCaseImpl(searchHistoryCache, get()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container view takes its presenter from the context it is inflated in.
        val view = inflater.cloneInContext(PresenterContext(requireContext(), containerPresenter))
            .inflate(R.layout.real_estate_result_page_container_screen, container, false) as RealEstateResultPageContainerView
        view.openMap = {
            val state = containerPresenter.state
            searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(state.params, state.searchKey))
            findNavController().navigate(R.id.realEstateSearchMap)
        }
        view.findViewById<ViewGroup>(R.id.result_frame).addView(FinnRecyclerView(requireContext()))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The result cells find their view models' owner in the context's Koin scope.
        requireContext().getKoinScope()?.declare<ViewModelStoreOwner>(instance = this, allowOverride = true)
        val list = view.findViewById<ViewGroup>(R.id.result_frame).getChildAt(0) as FinnRecyclerView
        val bannerPool = BannerPool(requireContext(), object : AdvertInformationButtonListener {
            override fun onClickAdvertInformationButton() = Unit
        }, preloadAll = false, lazyLoading = true)
        val adapter = RealEstateSearchAdapter(presenter, Display.LIST, bannerPool) { adId ->
            list.context.navigator.set(list.context, GlobalScreens.ObjectPage(adId))
        }
        val preloader = RealEstateSearchResultBannerPreloader(list, bannerPool, adapter)
        list.adapter = adapter
        presenter.view = list
        val shown = presenter.searchResultStateContainer.results
        if (shown != null) {
            adapter.setResult(shown)
        } else {
            val params = containerPresenter.state.params
            viewLifecycleOwner.lifecycleScope.launch {
                val data = runCatching { searchRepository.getSearchResults(presenter.state.searchKey, params).awaitSingleOrNull() }.getOrNull()
                val results = data?.let(::RealEstateSearchResults)
                adapter.setResult(results)
                presenter.onSearchSuccess(results)
                preloader.onInitialResults()
            }
        }
        // The save-search hint's state shows or hides its cell, once the list has its layers.
        hintSubscription = presenter.searchHintState.filter { adapter.hasResult() }.subscribe { state ->
            if (state == SearchHintState.VISIBLE) adapter.showSearchAction(SaveSearchHintHeader) else adapter.hideSearchAction(SaveSearchHintHeader)
        }
    }

    override fun onDestroyView() {
        hintSubscription?.dispose()
        presenter.view = null
        super.onDestroyView()
    }
}
