/*
 * Hosts a Compose market segment selector and turns its picks into navigation. The screen renders
 * the view model's state and forwards taps to it. The view model answers with a navigation event,
 * which this class carries out (open an external link, or hand the selection to the next step) and
 * then reports as handled. The view model is built from the fragment's arguments. The navigation
 * module is loaded before any event can be handled.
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
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.NavigationEvents.ExternalSegmentSelected
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.NavigationEvents.SegmentSelected
import com.oblera.nmp.mobility.adinput.marketsegmentselector.ui.MobilityMarketSegmentSelectorScreen
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class MobilityMarketSegmentSelectorFragment : Fragment() {

    /**
     * The view model gets the parsed fragment arguments as a Koin parameter, so requireArguments
     * throws if the fragment was created without a bundle.
     */
    private val viewModel: MobilityMarketSegmentSelectorViewModel by
        viewModel { parametersOf(MobilityMarketSegmentSelectorFragmentArgs.fromBundle(requireArguments())) }

    private val marketSegmentSelectorNavigator: MarketSegmentSelectorNavigator by inject()
    private val auth: Auth by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This runs before composition starts, so the lazily injected navigator, resolved at the
        // first event, can use this module's definitions.
        loadKoinModules(mobilityAdInputNavigationModule)
        return object : AbstractComposeView(inflater.context) {
            @Composable
            override fun Content() {
                NMPTheme {
                    // Reading the state through the delegate makes the screen recompose whenever
                    // the view model publishes a new state.
                    val state by viewModel.state
                    MobilityMarketSegmentSelectorScreen(
                        state,
                        { navigateBack() },
                        { onMarketItemSelected -> viewModel.onMarketItemSelected(onMarketItemSelected) }
                    )
                    val event by viewModel.event
                    // Keyed on the event value; a handled event is cleared, so the screen shown again
                    // (back from the next step) does not navigate again and the same segment can be picked again.
                    LaunchedEffect(event) {
                        handleNavigationEvent(event)
                        viewModel.onNavigationEventHandled()
                    }
                    // Keyed on Unit, so the screen view is reported once each time this content
                    // enters composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        viewModel.onScreenViewed()
                    }
                }
            }
        }
    }

    /**
     * A null event is the idle state between events, so it does nothing.
     */
    private fun handleNavigationEvent(navigationEvent: NavigationEvents?) {
        when (navigationEvent) {
            is ExternalSegmentSelected -> {
                navigationEvent.apply {
                    // An item with an empty link only sends a critical report, and the user stays
                    // on this screen.
                    if (externalLink.isNotEmpty()) {
                        auth.openExternalLink(requireContext(), externalLink)
                    } else {
                        AssertUtils.sendCriticalException(IllegalStateException("Unsupported market item is missing external link!"))
                    }
                }
            }
            is SegmentSelected -> {
                navigationEvent.apply {
                    // The chosen ad type, initial values, title and images are handed to the next
                    // step of ad input.
                    marketSegmentSelectorNavigator.onMarketSegmentSelectorCompleted(
                        requireContext(),
                        adType,
                        initAdValues,
                        informationTitle,
                        selectedImages
                    )
                }
            }
            null -> Unit
        }
    }

    /**
     * The navigator is looked up from the current context at the moment back is pressed.
     */
    private fun navigateBack() {
        val context = requireContext()
        getNavigator(context).goBack(context)
    }
}
