/*
 * Shows a business shop's profile page in a Compose view and adds the item filter sheet as a child
 * fragment when the filter controller asks for it. onCreateView stacks a full-size sheet frame and
 * the page in one FrameLayout, subscribes to the filter events and keeps the page view for
 * giveWayTo. onDestroyView disposes that subscription and drops the view. The view model is
 * created on first use from the "organisationId" argument, so arguments must be set before then.
 */
package com.oblera.nmp.recommerce.shopprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.oblera.nmp.foundation.search.resultpage.giveWayTo
import com.oblera.nmp.recommerce.shopprofile.filter.RecommerceShopProfileFilterFragment
import com.oblera.nmp.recommerce.shopprofile.ui.RecommerceShopProfilePageScreen
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfilePageViewModel
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.disposables.Disposable
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The profile page of the business shop that its arguments name (organisationId, and its slug). The items tab's
 * filter button opens the item filter sheet (RecommerceShopProfileFilterFragment) in its filter_bottom_sheet frame,
 * in the page's place while it is shown.
 */
class RecommerceShopProfilePageFragment : Fragment() {
    /**
     * requireArguments throws when the fragment has no arguments; a missing "organisationId" key
     * makes getLong return 0.
     */
    private val pageViewModel: RecommerceShopProfilePageViewModel by viewModel {
        parametersOf(requireArguments().getLong("organisationId"))
    }
    /**
     * Opened anew for each view in onCreateView and disposed in onDestroyView, so a recreated view
     * doesn't add a second listener.
     */
    private var showFilters: Disposable? = null
    /**
     * Read lazily by the giveWayTo lambda; it is null between onDestroyView and the next
     * onCreateView.
     */
    private var pageView: View? = null

    fun getViewModel(): RecommerceShopProfilePageViewModel = pageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page gives way to the filter sheet while it is shown.
        giveWayTo(RecommerceShopProfileFilterFragment::class.java) { pageView }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The frame takes the filter_bottom_sheet id so childFragmentManager can place the sheet
        // fragment into it.
        val sheetFrame = FragmentContainerView(requireContext()).apply { id = R.id.filter_bottom_sheet }
        showFilters = pageViewModel.getFilterStateHandler().searchFilterController.event.events.subscribe {
            // Only ShowBottomSheet adds a sheet, and only while the frame holds none, so repeated
            // events don't stack duplicate sheets.
            if (it is SearchFilterEvent.ShowBottomSheet && childFragmentManager.findFragmentById(R.id.filter_bottom_sheet) == null) {
                childFragmentManager.beginTransaction().add(R.id.filter_bottom_sheet, RecommerceShopProfileFilterFragment()).commit()
            }
        }
        val page = ComposeView(requireContext()).apply {
            id = R.id.compose_container
            setContent { NMPTheme { RecommerceShopProfilePageScreen(pageViewModel) } }
        }
        pageView = page
        // Both children fill the frame; the sheet frame is added first, so the page is drawn above
        // it.
        return FrameLayout(requireContext()).apply {
            addView(sheetFrame, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(page, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onDestroyView() {
        // Disposing first stops later events from starting fragment transactions once this view is
        // gone.
        showFilters?.dispose()
        pageView = null
        super.onDestroyView()
    }
}
