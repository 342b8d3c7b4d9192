package com.oblera.nmp.job.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.job.search.resultpage.JobSearchPagePresenter
import com.oblera.nmp.job.search.resultpage.JobSearchPageScreenState
import com.oblera.nmp.job.search.resultpage.JobSearchPageView
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * The destination jobSearchContainer of the job_search_graph nav graph (RootGraphDirections.toJobSearch, the
 * router's JOB searches while the new job search is off): the legacy result page (JobSearchPageView with its
 * presenter) for the search in its arguments; a tap on a job ad opens its job ad page. The presenter and its
 * results are kept while the page's view comes and goes.
 */
class JobSearchContainerFragment : Fragment() {
    private val presenter: JobSearchPagePresenter by lazy {
        val arguments = requireArguments()
        val state = JobSearchPageScreenState(arguments.getNavArg("searchKey"), arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty())
        get { parametersOf(state, DialogStateContainer(null)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        JobSearchPageView(requireContext(), presenter) { adId -> context?.let { it.navigator.set(it, GlobalScreens.JobItemPage(adId)) } }
}
