package com.oblera.nmp.job.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.job.search.container.JobResultPageContainerPresenter
import com.oblera.nmp.job.search.container.state.JobSearchResultPageContainerState
import com.oblera.nmp.job.search.container.state.JobSearchResultStateContainer
import com.oblera.nmp.job.search.resultpage.JobSearchPagePresenter
import com.oblera.nmp.job.search.resultpage.JobSearchPageScreenState
import com.oblera.nmp.job.search.resultpage.JobSearchPageView
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.fenrivex.koinext.getKoinScope
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * The destination jobSearchContainer of the job_search_graph nav graph (RootGraphDirections.toJobSearch, the
 * router's JOB searches while the new job search is off): the job result page container (JobResultPageContainerView
 * with its presenter: the tool bar, the view option buttons and the sort sheet) around the legacy result page
 * (JobSearchPageView with its presenter) for the search in its arguments; a tap on a job ad opens its job ad page.
 * The presenters and their results are kept while the page's views come and go.
 */
class JobSearchContainerFragment : Fragment() {
    private val containerPresenter by lazy {
        val arguments = requireArguments()
        val state = JobSearchResultPageContainerState(arguments.getNavArg("searchKey"), arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty())
        state.showBottombar = arguments.getBoolean("showBottomBar", true)
        state.filterIsVisible = arguments.getBoolean("filterIsVisible")
        JobResultPageContainerPresenter(state, JobSearchResultStateContainer(), SearchPageController(SearchPageStateController(), SearchPageEventController()))
    }

    private val presenter: JobSearchPagePresenter by lazy {
        val state = JobSearchPageScreenState(containerPresenter.state.searchKey, containerPresenter.state.params)
        get { parametersOf(state, DialogStateContainer(null), containerPresenter) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container view takes its presenter from the context's Koin scope.
        requireContext().getKoinScope()?.declare(containerPresenter, allowOverride = true)
        val view = inflater.inflate(R.layout.job_result_page_container_screen, container, false)
        view.findViewById<ViewGroup>(R.id.result_frame).addView(
            JobSearchPageView(requireContext(), presenter) { adId -> context?.let { it.navigator.set(it, GlobalScreens.JobItemPage(adId)) } },
        )
        return view
    }
}
