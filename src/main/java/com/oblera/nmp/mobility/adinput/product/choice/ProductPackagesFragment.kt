/*
 * Shows the product package choices for one ad as a Compose screen, feeding the view model's state
 * into ProductPackagesScreen and wiring its back, select and retry callbacks. The navigation
 * arguments become the Koin parameters of the view model, and a chosen package is handed to the
 * injected ProductPackagesNavigator together with the ad's id and type. The navigation Koin module
 * is loaded in onCreateView before the content is set. The bottom bar controller observes only the
 * view lifecycle: it is added in onViewCreated and removed in onDestroyView.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.navController
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import com.oblera.nmp.mobility.adinput.product.presentation.ProductPackageArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

public class ProductPackagesFragment : Fragment() {
    /**
     * Read lazily from the fragment arguments; all three values are required, so a missing one
     * throws on first access.
     */
    private val args: ProductPackagesFragmentArgs by navArgs()
    private val productPackagesNavigator: ProductPackagesNavigator by inject()
    private val hideBottomBarController = HideBottomBarController(this)
    /**
     * Created lazily on first access, which happens during composition, with id, type and revision
     * taken from the navigation arguments.
     */
    private val viewModel: ProductPackagesViewModel by viewModel {
        parametersOf(PublishChoicesKoinArgs(args.adId, args.adType, args.adRevision))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Runs each time the view is created, before any composable content can use an injected
        // dependency.
        loadKoinModules(mobilityAdInputNavigationModule)
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Runs again whenever this part of the composition recomposes, so the title is
                    // reapplied each time.
                    activity?.setTitle(stringResource(R.string.publish_choices_screen_title))

                    // Collection pauses while the lifecycle is below STARTED and resumes with the
                    // latest state.
                    val state by viewModel.productPackagesState.collectAsStateWithLifecycle()
                    // Keyed on the ComposeView, so the lambda is rebuilt only for a new view;
                    // navigateUp uses that view's context.
                    val onBackAction: () -> Unit = remember(this) { { context.navController().navigateUp() } }
                    // Takes the ad id and type from the view model rather than from args, and
                    // passes them to the navigator with the tapped package.
                    val onProductPackageSelected: (ProductPackageArgs) -> Unit =
                        remember(this@ProductPackagesFragment, this) {
                            { productPackageArgs ->
                                productPackagesNavigator.onProductPackageSelected(
                                    context = context,
                                    adId = viewModel.adId,
                                    adType = viewModel.adType,
                                    productPackageArgs = productPackageArgs,
                                )
                            }
                        }
                    // Retry asks the view model to load the packages again; the new result arrives
                    // through the collected state.
                    val onRetryAction = remember(this@ProductPackagesFragment) { { viewModel.fetchProductPackages() } }

                    ProductPackagesScreen(
                        state = state,
                        onNavigateBack = onBackAction,
                        onSelectProduct = onProductPackageSelected,
                        onRetry = onRetryAction,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle rather than the fragment's, so it follows each view
        // instance.
        viewLifecycleOwner.lifecycle.addObserver(hideBottomBarController)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the addObserver call, so that an old view's lifecycle keeps no reference to
        // the controller.
        viewLifecycleOwner.lifecycle.removeObserver(hideBottomBarController)
    }
}
