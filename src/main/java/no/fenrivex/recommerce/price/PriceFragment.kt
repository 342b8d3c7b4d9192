/*
 * Shows the price step of an item-creation flow as a Compose screen and sends the flow onward when
 * its view model asks. The navigation arguments supply the flow parameters, and their ad id is
 * used both to build the view model and to tell the flow navigator which item finished. While the
 * composition is active, the fragment collects the view model's navigation events and passes
 * Proceed or Exit to ItemCreationFlowNavigator, together with the ad id and the default values.
 */
package no.fenrivex.recommerce.price

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imeNestedScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.recommerce.navigation.Exit
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigator
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.navigation.Proceed
import no.fenrivex.recommerce.navigation.RecommerceFlowNavigationParams
import no.fenrivex.recommerce.price.ui.PriceView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PriceFragment : Fragment() {
    private val args: PriceFragmentArgs by navArgs()
    /**
     * The parameters are read lazily from the navigation arguments, so the arguments are only
     * resolved on first use, such as when the view model is built.
     */
    private val params: RecommerceFlowNavigationParams by lazy { args.params }
    /**
     * Koin passes params.adId to the view model as an injection parameter, which gives the view
     * model the id it loads a prediction for and sends back with Exit.
     */
    private val viewModel by viewModel<PriceViewModel>(parameters = { parametersOf(params.adId) })
    private val itemCreationFlowNavigator by inject<ItemCreationFlowNavigator>()

    /**
     * The opt-in is required because consumeWindowInsets and imeNestedScroll are experimental
     * layout APIs.
     */
    @OptIn(ExperimentalLayoutApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The observer is attached to the view lifecycle rather than the fragment lifecycle, so
        // each new view created by onCreateView gets its own observer.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        return ComposeView(requireContext()).also { view ->
            view.setContent {
                NMPTheme {
                    // Keyed on the view model, this effect starts collecting once and is cancelled
                    // when the composition leaves. Events emitted while nothing collects are lost,
                    // because the shared flow has no replay.
                    LaunchedEffect(viewModel) {
                        viewModel.navigationEvent.collect { handleNavigationEvent(it) }
                    }
                    // Content padding is applied first and then marked as consumed, so imePadding
                    // adds only the part of the keyboard inset that the scaffold padding does not
                    // already cover.
                    WarpScaffold(
                        topBar = {
                            WarpTopAppBar(
                                title = "Price",
                                navigationIcon = {
                                    val onClick = remember(this@PriceFragment, view) {
                                        { viewModel.goBack(view.context) }
                                    }

                                    IconButton(onClick = onClick) {
                                        WarpIcon(icon = WarpIconResources.arrowLeft)
                                    }
                                }
                            )
                        }
                    ) { paddingValues ->
                        PriceView(
                            modifier = Modifier.padding(paddingValues).consumeWindowInsets(
                                paddingValues
                            ).imePadding().imeNestedScroll(),
                            viewModel = viewModel
                        )
                    }
                }
            }
        }
    }

    private fun handleNavigationEvent(navigationEvent: ItemCreationNavigationEvent) {
        // A missing defaults map becomes an empty mutable map, so the navigator always receives a
        // map.
        val defaultValues = params.defaultValues ?: mutableMapOf()
        // Proceed and Exit end the flow in the same way. Any other event type is ignored.
        when (navigationEvent) {
            is Proceed -> {
                itemCreationFlowNavigator.onItemCreationFlowCompleted(
                    requireContext(),
                    params.adId,
                    defaultValues = defaultValues
                )
            }
            is Exit -> {
                itemCreationFlowNavigator.onItemCreationFlowCompleted(
                    requireContext(),
                    params.adId,
                    defaultValues = defaultValues
                )
            }
            else -> {
                // no-op
            }
        }
    }
}
