package com.oblera.nmp.realestate.search.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.realestate.search.resultpage.RealEstateContentCardHandler
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchAdapter
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchPagePresenter
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchPageState
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchResultBannerPreloader
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchResults
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.koinext.getKoinScope
import no.ralrizo.search.SearchKey
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * The start destination of real_estate_search_graph (RootGraphDirections.toRealEstateSearch, the router's
 * REALESTATE searches): the ads of the search in its arguments from the search service, in the first commit's result
 * list (RealEstateSearchAdapter with its search action cells: the legal header first, which opens the legal text);
 * a tap on an ad opens its object page. It hosts the list in place of the first commit's result page container
 * (RealEstateResultPageContainerView), which stays out while its base and presenter are missing.
 */
class RealEstateSearchContainerFragment : Fragment() {
    private val searchRepository: SearchRepository by inject()

    private val presenter by lazy {
        RealEstateSearchPagePresenter(
            RealEstateSearchPageState(requireArguments().getNavArg<SearchKey>("searchKey")),
            DefaultFeedbackHandler(get(), get(), get()),
            RealEstateContentCardHandler(get(), get()),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FinnRecyclerView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The result cells find their view models' owner in the context's Koin scope.
        requireContext().getKoinScope()?.declare<ViewModelStoreOwner>(instance = this, allowOverride = true)
        val list = view as FinnRecyclerView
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
            val arguments = requireArguments()
            val params = arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty()
            viewLifecycleOwner.lifecycleScope.launch {
                val data = runCatching { searchRepository.getSearchResults(presenter.state.searchKey, params).awaitSingleOrNull() }.getOrNull()
                val results = data?.let(::RealEstateSearchResults)
                presenter.searchResultStateContainer.results = results
                adapter.setResult(results)
                preloader.onInitialResults()
            }
        }
    }

    override fun onDestroyView() {
        presenter.view = null
        super.onDestroyView()
    }
}
