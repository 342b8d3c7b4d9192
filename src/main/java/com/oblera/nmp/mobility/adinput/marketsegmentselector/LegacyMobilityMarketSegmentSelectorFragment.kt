/*
 * Hosts a Compose screen inside a Fragment where the user picks a market segment. The ViewModel,
 * built from the fragment's arguments, supplies the screen state and receives item selections. It
 * then emits navigation events, which the fragment turns into either a call to the segment
 * navigator or an external link, and reports each one back as handled. The back action and a
 * screen-view report are routed from the composition as well.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.NavigationEvents
import com.oblera.nmp.mobility.adinput.marketsegmentselector.ui.MobilityMarketSegmentSelectorScreen
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class LegacyMobilityMarketSegmentSelectorFragment : Fragment() {
    /**
     * The arguments bundle is parsed when the ViewModel is first created; requireArguments throws
     * if the fragment was added without arguments.
     */
    private val viewModel by viewModel<MobilityMarketSegmentSelectorViewModel> {
        parametersOf(MobilityMarketSegmentSelectorFragmentArgs.fromBundle(requireArguments()))
    }

    private val marketSegmentSelectorNavigator: MarketSegmentSelectorNavigator by inject()
    private val auth: Auth by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = object : AbstractComposeView(inflater.context) {
        @Composable
        override fun Content() {
            NMPTheme {
                val state by viewModel.state

                MobilityMarketSegmentSelectorScreen(
                    state = state,
                    onBackClick = { navigateBack() },
                    onMarketItemSelected = { item -> viewModel.onMarketItemSelected(item) },
                )

                val event by viewModel.event
                // Keyed on the event; a handled event is cleared, so the screen shown again does
                // not navigate again and the same segment can be picked again.
                LaunchedEffect(event) {
                    handleNavigationEvent(event)
                    viewModel.onNavigationEventHandled()
                }
                // Keyed on Unit, so the screen-view report fires once each time this content
                // enters composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    viewModel.onScreenViewed()
                }
            }
        }
    }

    /**
     * A null event means nothing is pending, so its branch does nothing.
     */
    private fun handleNavigationEvent(
        navigationEvent: NavigationEvents?
    ) = when (navigationEvent) {
        is NavigationEvents.SegmentSelected -> {
            marketSegmentSelectorNavigator.onMarketSegmentSelectorCompleted(
                requireContext(),
                adInType = navigationEvent.let { it.adType },
                initAdValues = navigationEvent.let { it.initAdValues },
                informationTitle = navigationEvent.let { it.informationTitle },
                selectedImages = navigationEvent.let { it.selectedImages }
            )
        }
        is NavigationEvents.ExternalSegmentSelected -> {
            // An empty link opens nothing and is reported as a critical exception, leaving the
            // user on this screen.
            if (navigationEvent.externalLink.isNotEmpty())
                auth.openExternalLink(requireContext(), navigationEvent.externalLink)
            else
                AssertUtils.sendCriticalException(IllegalStateException("Unsupported market item is missing external link!"))
        }
        null -> {}
    }

    private fun navigateBack() {
        // Back navigation goes through the navigator looked up from the context, not through the
        // fragment manager.
        val context = requireContext()
        getNavigator(context).goBack(context)
    }
}
