package com.oblera.nmp.mobility.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.filterinfo.FilterInfoStateView
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPagePresenter
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageScreenState
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageView
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.fenrivex.searchdata.SearchHintState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The vehicle result page (mobilitySearch), in its container's result frame: MobilitySearchPageView with its presenter
 * (from the container view model's scope, whose page controller the container's location filter searches again
 * through) for the search in its arguments. The list's views (filter info card, feedback, up-to-date cell) find the
 * presenter in that scope. The presenter and its results are kept while the page's view comes and goes; a tap on a
 * vehicle opens its object page.
 */
class MobilitySearchFragment : Fragment() {
    private val containerViewModel: MobilitySearchContainerViewModel by viewModel(ownerProducer = { requireParentFragment() })

    private val presenter: MobilitySearchPagePresenter by lazy {
        val arguments = requireArguments()
        val state = MobilitySearchPageScreenState(arguments.getNavArg("searchKey"), arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty())
        // The container's hint state (NOT_IN_USE for a saved search) is where the page's hint starts.
        arguments.getNavArg<SearchHintState?>("searchHintState")?.let { state.searchHintState = it }
        containerViewModel.scope.get<MobilitySearchPagePresenter> { parametersOf(state) }.also { it.markAsFreshNavigation() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scope = containerViewModel.scope
        scope.declare<FilterInfoStateView.Presenter>(presenter, allowOverride = true)
        scope.declare<RatingFeedbackPresenter>(presenter, allowOverride = true)
        scope.declare<UpToDatePresenter>(presenter, allowOverride = true)
        return MobilitySearchPageView(KoinScopeContextWrapper(scope, requireContext()), presenter) { adId ->
            context?.let { it.navigator.set(it, GlobalScreens.ObjectPage(adId)) }
        }
    }
}
