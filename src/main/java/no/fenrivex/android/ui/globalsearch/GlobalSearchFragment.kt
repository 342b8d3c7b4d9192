/*
 * Shows the global search screen as Compose content inside a fragment. The fragment gets its view
 * model through Koin, builds a ComposeView, and inside FinnTheme provides a favorite snackbar
 * handler built from the view model's snackbar host state. The search UI and a bottom-centered
 * FinnSnackbarHost share that one host state, so snackbars sent through the handler appear over
 * the search content.
 */
package no.fenrivex.android.ui.globalsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import no.fenrivex.android.ui.globalsearch.ui.GlobalSearch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class GlobalSearchFragment : Fragment() {
    /**
     * Scoped to this fragment's ViewModelStore, so the same instance and its snackbar state are
     * kept when the view is recreated.
     */
    private val globalSearchViewModel: GlobalSearchViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Remembered across recompositions and bound to the same host state that
                // FinnSnackbarHost displays below.
                val favoriteSnackHandler =
                    rememberFavoriteSnackbarHandler(globalSearchViewModel.snackbarHostState)

                FinnTheme {
                    // Lets composables inside GlobalSearch reach the handler through
                    // LocalFavoriteSnackbarHandler without passing it as a parameter.
                    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackHandler) {
                        Box(
                            modifier = Modifier
                                .background(FinnTheme.warpColors.background.default)
                                .fillMaxWidth()
                                .statusBarsPadding(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            GlobalSearch(globalSearchViewModel)
                            // Declared after GlobalSearch, so it is drawn on top of it, pinned to
                            // the bottom of the outer Box.
                            Box(
                                modifier = Modifier.align(alignment = Alignment.BottomCenter),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                FinnSnackbarHost(globalSearchViewModel.snackbarHostState)
                            }
                        }
                    }
                }
            }
        }
    }
}
