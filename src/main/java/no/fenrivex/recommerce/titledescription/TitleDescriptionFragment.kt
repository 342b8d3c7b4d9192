/*
 * Shows the title-and-description step of the item creation flow as a Compose screen inside a
 * fragment, and turns the view model's navigation events into calls on the flow navigator. The
 * fragment reads the navigation params from its arguments, hands the ad id to the view model and
 * hides the bottom bar for as long as its view lives. While the composition is active it collects
 * navigation events. Proceed moves on to the price step and Exit ends the flow, and both pass
 * along the ad id and default values from the params.
 */
package no.fenrivex.recommerce.titledescription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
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
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.navigation.Exit
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigator
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.navigation.Proceed
import no.fenrivex.recommerce.navigation.RecommerceFlowNavigationParams
import no.fenrivex.recommerce.titledescription.ui.TitleAndDescriptionView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

public class TitleDescriptionFragment() : Fragment() {
    private val args: TitleDescriptionFragmentArgs by navArgs()

    /**
     * Lazy, so the arguments are read on first use rather than at construction, and the result is
     * then kept for the fragment's lifetime.
     */
    private val params: RecommerceFlowNavigationParams by lazy {
        args.params
    }

    /**
     * The ad id is passed as a Koin parameter, so the view model is created for this specific ad.
     */
    private val viewModel: TitleDescriptionViewModel by viewModel {
        parametersOf(args.params.adId)
    }

    private val itemCreationFlowNavigator: ItemCreationFlowNavigator by inject()

    public override
            fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Tied to the view lifecycle rather than the fragment's, so the bottom bar stays hidden
        // only while this screen's view exists; every new view adds its own observer.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this@TitleDescriptionFragment))
        return ComposeView(context = requireContext()).also { composeView ->
            composeView.setContent {
                NMPTheme {
                    // Keyed on the view model, so collection starts once when the content enters
                    // the composition, is cancelled when it leaves, and restarts only if the view
                    // model instance changes.
                    LaunchedEffect(viewModel) {
                        viewModel.navigationEvent.collect { handleNavigationEvent(it) }
                    }
                    // The back icon delegates to the view model with the view's context, so the
                    // decision to go back lives in the view model, and the content padding also
                    // accounts for the display cutout.
                    WarpScaffold(
                        topBar = {
                            WarpTopAppBar(
                                title = stringResource(R.string.title_and_description_screen_title),
                                navigationIcon = {
                                    val onNavigation: () -> Unit =
                                        remember(this@TitleDescriptionFragment, composeView) { { viewModel.goBack(composeView.context) } }
                                    IconButton(
                                        onClick = onNavigation,
                                        content = { WarpIcon(icon = WarpIconResources.arrowLeft) },
                                    )
                                },
                            )
                        },
                        content = { paddingValues: PaddingValues ->
                            TitleAndDescriptionView(
                                modifier = Modifier.padding(paddingValues.withDisplayCutout()),
                                viewModel = viewModel,
                            )
                        },
                    )
                }
            }
        }
    }

    private fun handleNavigationEvent(navigationEvent: ItemCreationNavigationEvent) {
        val values = params.defaultValues
        // Any event type other than Proceed and Exit is ignored here.
        when (navigationEvent) {
            is Proceed -> {
                itemCreationFlowNavigator.goToPrice(requireContext(), params.adId, values)
            }

            is Exit -> {
                itemCreationFlowNavigator.onItemCreationFlowCompleted(
                    context = requireContext(),
                    adId = params.adId,
                    defaultValues = values,
                )
            }

            else -> {}
        }
    }
}
