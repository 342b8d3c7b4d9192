/*
 * Hosts one step of an item creation flow as a Compose screen inside a Fragment, where the user
 * edits attributes for an ad. The fragment reads its navigation params and builds a view model
 * keyed by the ad id. Once the content is composed, it starts loading attributes and category and
 * listens for navigation events from the view model. Each event merges default values and passes
 * control to the injected flow navigator. That navigator either completes the flow or opens the
 * title and description step, depending on the event and a feature flag.
 */
package no.fenrivex.recommerce.attribute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import kotlinx.coroutines.flow.collectLatest
import no.fenrivex.android.Feature
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.recommerce.attribute.ui.AttributeView
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.navigation.Exit
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigator
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.navigation.Proceed
import no.fenrivex.recommerce.navigation.RecommerceFlowNavigationParams
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AttributeFragment: Fragment() {
    private val args: AttributeFragmentArgs by navArgs()
    private val params by lazy { args.params }
    /**
     * The ad id from the navigation args is the view model's constructor parameter, so the view
     * model is bound to a single ad.
     */
    private val viewModel: AttributeViewModel by viewModel { parametersOf(args.params.adId) }
    private val itemCreationFlowNavigator: ItemCreationFlowNavigator by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The observer is registered on the view lifecycle rather than the fragment lifecycle, so
        // each newly created view adds its own observer.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Keyed on the view model, so collection starts once and restarts only if the
                    // instance changes; collectLatest cancels an unfinished handler when a newer
                    // event arrives.
                    LaunchedEffect(viewModel) {
                        viewModel.navigationEvent.collectLatest { event ->
                            handleNavigationEvent(event)
                        }
                    }
                    // Keyed on Unit, so the load runs when this content first enters composition
                    // and not on recomposition; a recreated view loads again.
                    LaunchedEffect(key1 = Unit) {
                        viewModel.getAttributesAndCategory()
                    }

                    WarpScaffold(
                        topBar = {
                            WarpTopAppBar(
                                title = stringResource(R.string.attribute_screen_title),
                                navigationIcon = {
                                    IconButton(onClick = { viewModel.goBack(this@apply.context) }) {
                                        WarpIcon(icon = WarpIconResources.arrowLeft)
                                    }
                                },
                            )
                        },
                        content = { paddingValues ->
                            AttributeView(
                                modifier = Modifier.padding(paddingValues.withDisplayCutout()),
                                viewModel = viewModel
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Runs inside the composition's coroutine and calls requireContext, so an event handled after
     * the fragment detaches would throw.
     */
    private fun handleNavigationEvent(navigationEvent: ItemCreationNavigationEvent) {
        // Values from the event override the ones passed in through the navigation params
        val initialDefaultValues = params.defaultValues ?: mutableMapOf()
        val incomingDefaultValues = navigationEvent.defaultValues ?: mutableMapOf()
        // Map plus keeps the right-hand value for duplicate keys: params {a=1, b=2} and event
        // {b=3} give {a=1, b=3}. A null map on either side counts as empty.
        val defaultValues = (initialDefaultValues + incomingDefaultValues).toMutableMap()
        when (navigationEvent) {
            is Proceed -> {
                // When the flag is supported, Proceed ends the flow just like Exit and skips title
                // and description; otherwise it opens the title and description step with the
                // merged defaults.
                when(Feature.SET_ATTRIBUTES_GO_TO_TITLE_DESCRIPTION_OFF.isSupported()) {
                    true -> itemCreationFlowNavigator.onItemCreationFlowCompleted(requireContext(), params.adId, defaultValues = defaultValues)
                    false -> itemCreationFlowNavigator.goToTitleAndDescription(requireContext(), params.adId, defaultValues = defaultValues)
                }
            }
            is Exit -> itemCreationFlowNavigator.onItemCreationFlowCompleted(requireContext(), params.adId, defaultValues = defaultValues)
        }
    }
}
