/*
 * Shows the fashion screen as Compose content inside the fragment, with a view model built from
 * the fragment's navigation arguments. The composable root gets the view model and a callback that
 * leaves through the app navigator. On a back press, the fragment reads the view model's current
 * state, and if it is a success state on the style route it asks the view model to update the
 * route's back destination.
 */
package no.fenrivex.fashion.container.fashion

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.BackableFragment
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.navigation.base.FashionArgs
import no.fenrivex.fashion.navigation.navhost.FashionRoot
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FashionFragment : Fragment(), BackableFragment {

    private val args: FashionFragmentArgs by navArgs()

    /**
     * Built lazily from args, so the fragment's arguments must be set before the view model is
     * first used; the collection id and level pass through unchanged.
     */
    private val viewModel by viewModel<UniverseViewModel> {
        parametersOf(FashionArgs(args.collectionId, args.currentLevel))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Passing goBack as a function reference lets composable content exit the
                    // screen through the app navigator without holding the fragment.
                    FashionRoot(viewModel = viewModel, goBack = ::goBack)
                }
            }
        }
    }

    private fun goBack() {
        getNavigator(requireContext()).goBack(requireContext())
    }

    override fun onBackPressedListener(): Boolean {
        // Reads a one-off snapshot of the state; loading, error or any other state skips the route
        // update.
        val currentState = viewModel.state.value

        if (currentState is FashionPageState.Success &&
            currentState.navigation.currentRoute == Route.Style
        ) {
            viewModel.updateRouteBackDestination()
        }

        // Returns false in both branches, whether or not the route was updated.
        return false
    }

    companion object {
        /** The deeplink of the fashion page of a collection (fashion_graph). */
        fun createDeeplink(collectionId: String): Uri = buildDeeplink("app://fashion", "collectionId" to collectionId)
    }
}
