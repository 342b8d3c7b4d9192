package com.oblera.nmp.job.search.newsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.job.search.newsearch.ui.JobNewSearchScreen
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchViewModel
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.ralrizo.search.SearchKey
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination job_new_search of the job_new_search_graph nav graph (RootGraphDirections.toJobNewSearch, the
 * router's JOB searches while the new job search is on): the new search page over the search key, parameters and
 * saved search in its arguments; a result opens its job ad page.
 */
class JobNewSearchFragment : Fragment() {
    private val viewModel: JobNewSearchViewModel by viewModel()
    private val searchFilterController = SearchFilterController(SearchFilterEventController(), SearchFilterStateController())
    private val filterTagEventController = FilterTagEventController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val searchKey: SearchKey = arguments.getNavArg("searchKey")
        val params = arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty()
        // -1 is the router's "no saved search".
        val savedSearchId = arguments.getLong("savedSearchId", -1L).takeIf { it != -1L }
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NMPTheme {
                    JobNewSearchScreen(
                        searchKey = searchKey,
                        searchParams = params,
                        savedSearchId = savedSearchId,
                        viewModel = viewModel,
                        searchFilterController = searchFilterController,
                        filterTagEventController = filterTagEventController,
                        onNavigateToDetail = { adId -> context.navigator.set(context, GlobalScreens.JobItemPage(adId)) },
                    )
                }
            }
        }
    }
}
