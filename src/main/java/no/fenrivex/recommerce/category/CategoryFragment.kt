/*
 * Hosts the category step in Compose under the app theme, with a top bar whose back arrow goes to
 * the previous screen. The view model is built for the ad id from the navigation arguments. Its
 * navigation events lead either on to the attribute step or out of the flow, and both routes carry
 * the arguments' ad id and default values.
 */
package no.fenrivex.recommerce.category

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
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.category.ui.CategoryView
import no.fenrivex.recommerce.navigation.Exit
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigator
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.navigation.Proceed
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The category step of the item creation flow: a chosen category leads on to its attributes. */
class CategoryFragment : Fragment() {
    /**
     * Read from the nav graph's arguments. params holds the ad id and the default values used by
     * both destinations.
     */
    private val args: CategoryFragmentArgs by navArgs()
    /**
     * The view model is created for this fragment's adId.
     */
    private val viewModel: CategoryViewModel by viewModel { parametersOf(args.params.adId) }
    /**
     * Resolved lazily on first use, when an event is handled.
     */
    private val itemCreationFlowNavigator: ItemCreationFlowNavigator by inject()
    private val nmpLogWrapper: NmpLogWrapper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tied to the view's lifecycle, so the bottom bar is hidden only while this view exists.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Keyed on the view model, so collection starts once per composition and stops
                    // when the composition leaves.
                    LaunchedEffect(viewModel) {
                        // Events are handled only while the composition is active.
                        viewModel.navigationEvent.collect { handleNavigationEvent(it) }
                    }
                    // The scaffold's padding values are passed to CategoryView, so the categories
                    // start below the top bar.
                    WarpScaffold(
                        topBar = {
                            WarpTopAppBar(
                                title = stringResource(R.string.category_screen_title),
                                navigationIcon = {
                                    IconButton(onClick = { getNavigator(context).goBack(context) }) {
                                        // The back arrow uses the app navigator rather than a view
                                        // model event, so leaving this way skips the Exit
                                        // handling.
                                        WarpIcon(icon = WarpIconResources.arrowLeft)
                                    }
                                },
                            )
                        },
                    ) { paddingValues ->
                        CategoryView(Modifier.padding(paddingValues), viewModel, nmpLogWrapper)
                    }
                }
            }
        }
    }

    private fun handleNavigationEvent(navigationEvent: ItemCreationNavigationEvent) {
        // Both branches read the same params, so the attribute step and the end of the flow get an
        // identical ad id and default values.
        val params = args.params
        // Proceed moves on to the chosen category's attributes. Exit ends the item creation flow
        // for this ad.
        when (navigationEvent) {
            is Proceed -> itemCreationFlowNavigator.goToAttribute(requireContext(), params.adId, params.defaultValues)
            is Exit -> itemCreationFlowNavigator.onItemCreationFlowCompleted(requireContext(), params.adId, defaultValues = params.defaultValues)
        }
    }
}
