package com.oblera.nmp.recommerce.search.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.fenrivex.searchdata.SearchHintState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The recommerce result page in its container (RecommerceSearchContainerFragment): RecommerceSearchPageView
 * (recommerce_result_page_screen) with its presenter from the container view model's scope, which the page's views
 * find through their context; the presenter and its results are kept while the page's view comes and goes, and it
 * follows the container's searches. A tap on a result opens its object page.
 */
class RecommerceSearchFragment : Fragment() {
    private val containerViewModel: RecommerceSearchContainerViewModel by viewModel(ownerProducer = { requireParentFragment() })

    private val presenter: RecommerceSearchPagePresenter by lazy {
        val arguments = requireArguments()
        val state = RecommerceSearchPageScreenState(
            arguments.getNavArg("searchKey"),
            arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty(),
            arguments.getNavArg<SearchHintState?>("searchHintState") ?: SearchHintState.GONE,
        )
        containerViewModel.scope.get<RecommerceSearchPagePresenter> { parametersOf(state) }
    }

    private var pageView: RecommerceSearchPageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scope = containerViewModel.scope
        scope.declare(containerViewModel, allowOverride = true)
        scope.declare(presenter, allowOverride = true)
        val view = inflater.cloneInContext(KoinScopeContextWrapper(scope, requireContext()))
            .inflate(R.layout.recommerce_result_page_screen, container, false) as RecommerceSearchPageView
        view.onMasterDetailClickListener = { adId ->
            adId.toLongOrNull()?.let { context?.let { context -> context.navigator.set(context, GlobalScreens.ObjectPage(it)) } }
        }
        view.onCreate()
        presenter.takeView(view)
        pageView = view
        return view
    }

    override fun onDestroyView() {
        presenter.dropView()
        pageView?.onDestroy()
        pageView = null
        super.onDestroyView()
    }
}
