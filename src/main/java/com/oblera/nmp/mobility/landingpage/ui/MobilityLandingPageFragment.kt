/*
 * Hosts the landing page's Compose screen and carries out the navigation events the view model
 * sends. The view model is built with the sub vertical from the arguments, or "car" when there is
 * none. While its view lives, the fragment collects the navigation flow and pops the back stack or
 * opens a search list, an object page or a URL through the app navigator.
 */
package com.oblera.nmp.mobility.landingpage.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.MobilityLandingPageViewModel
import com.oblera.nmp.mobility.landingpage.ui.compose.MobilityLandingPageScreen
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import no.ralrizo.search.SearchKey
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The destination mobilityLandingPage of the mobility_landing_page_graph nav graph, opened by its deeplink
 * app://mobility/landing: the car market's landing page (another sub vertical by the argument "subVertical").
 */
class MobilityLandingPageFragment : Fragment() {
    private val viewModel: MobilityLandingPageViewModel by viewModel {
        // A missing argument bundle or key falls back to "car". The value must be a String to
        // match the view model's factory in the Koin module.
        parametersOf(arguments?.getString(SUB_VERTICAL) ?: "car")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Collecting in the view's lifecycle scope stops when the view is destroyed. Events sent
        // in the meantime wait in the buffered channel for the next collector.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.navigation.collect(::open) }
        return ComposeView(requireContext()).apply {
            setContent { NMPTheme { MobilityLandingPageScreen(viewModel) } }
        }
    }

    private fun open(event: LandingPageNavigationEvent) {
        val context = requireContext()
        // An object page opens only when itemId parses as a Long, and any other id is ignored.
        when (event) {
            LandingPageNavigationEvent.NavigateBack -> findNavController().popBackStack()
            is LandingPageNavigationEvent.NavigateToSearch -> {
                // A search key that matches no SearchKey entry name exactly, including by case, is
                // ignored and nothing opens.
                val searchKey = SearchKey.entries.firstOrNull { it.name == event.searchKey } ?: return
                // Repeated keys merge, so [("make", "a"), ("make", "b")] becomes {"make": ["a",
                // "b"]}. Null params give an empty map.
                val params = event.params.orEmpty().groupBy({ it.key }, { it.value })
                getNavigator(context).set(context, GlobalScreens.SearchList(params, searchKey))
            }
            is LandingPageNavigationEvent.NavigateToObjectPage ->
                event.itemId?.toLongOrNull()?.let { getNavigator(context).set(context, GlobalScreens.ObjectPage(it)) }
            is LandingPageNavigationEvent.NavigateToUrl -> getNavigator(context).withUri(context, Uri.parse(event.url))
        }
    }

    companion object {
        private const val SUB_VERTICAL = "subVertical"

        fun createDeeplink(): Uri = buildDeeplink("app://mobility/landing")
    }
}
