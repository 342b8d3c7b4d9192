/*
 * Hosts the long-pressed suggestions page as a Compose screen inside a fragment. The item id from
 * the navigation arguments is passed through Koin to build the view model, whose state flow is
 * collected and fed to the screen. User actions on the screen are forwarded to the view model with
 * the ComposeView's context. Going back is handed to the navigator found from the fragment's
 * context. A snackbar handler built on the ComposeView is provided to the whole screen through a
 * composition local.
 */
package no.fenrivex.suggestions.longpressed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.suggestions.navigation.LongPressedArgs
import no.fenrivex.suggestions.viewmodel.LongPressedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LongPressedPageFragment : Fragment() {

    /**
     * Read lazily from the fragment's arguments; it is only touched inside the view model factory
     * below, after the fragment has its arguments.
     */
    private val args by navArgs<LongPressedPageFragmentArgs>()

    /**
     * Created on first access and scoped to this fragment; the item id is wrapped in
     * LongPressedArgs and handed to Koin as a parameter.
     */
    private val viewModel: LongPressedViewModel by viewModel {
        parametersOf(
            LongPressedArgs(args.itemId),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                NMPTheme {
                    // collectAsState turns the view model's state flow into Compose state, so each
                    // new emission recomposes the screen with the latest value.
                    val state = viewModel.state.collectAsState()
                    // Favorite snackbars raised anywhere inside the screen get a handler built on
                    // this ComposeView.
                    CompositionLocalProvider(
                        LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(composeView),
                    ) {
                        // Each callback is remembered, keyed on the fragment and also on the
                        // ComposeView where it reads its context, so the same lambda survives
                        // recomposition and is only rebuilt when those keys change.
                        LongPressedScreen(
                            model = viewModel,
                            pageState = state.value,
                            onImageClicked = remember(this@LongPressedPageFragment, composeView) {
                                { id ->
                                    viewModel.onHeroClicked(id, composeView.context)
                                }
                            },
                            onItemClicked = remember(this@LongPressedPageFragment, composeView) {
                                { discoveryItem ->
                                    viewModel.onItemClicked(discoveryItem, composeView.context)
                                }
                            },
                            onItemLongPressed = remember(this@LongPressedPageFragment, composeView) {
                                { itemId ->
                                    viewModel.onItemLongPressedClicked(itemId, composeView.context)
                                }
                            },
                            onItemDisplayed = remember(this@LongPressedPageFragment) {
                                { discoveryItem ->
                                    viewModel.onItemDisplayed(discoveryItem)
                                }
                            },
                            goBack = remember(this@LongPressedPageFragment) {
                                {
                                    goBack()
                                }
                            },
                        )
                    }
                }
            }
        }
    }

    private fun goBack() {
        // Returns quietly when the fragment has no context; a missing navigator is likewise
        // skipped by the safe call.
        val context = context ?: return
        context.getNavigator()?.goBack(context)
    }
}
