/*
 * Renders the fashion feature from the view model's page state. On Success it shows the navigation
 * host and, when requested, a filter bottom sheet inside a SharedTransitionLayout. Every other
 * state shows an error screen. The nav controller, the nav action state and the favorite snackbar
 * handler are remembered here and passed down. The filter sheet appears only while the model's
 * filter sheet state is Open. Dismissing it hides the Material sheet first and notifies the view
 * model only after that hide coroutine completes.
 */
package no.fenrivex.fashion.navigation.navhost

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import no.fenrivex.fashion.composables.filters.FilterSheet
import no.fenrivex.fashion.composables.screens.categories.HandleBottomSheetState
import no.fenrivex.fashion.composables.screens.error.BaseErrorScreen
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.FilterSheetState
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler

@Composable
@OptIn(ExperimentalSharedTransitionApi::class, ExperimentalMaterial3Api::class)
fun FashionRoot(viewModel: UniverseViewModel, goBack: () -> Unit) {
    // Reading .value into a local val lets the `is` check below smart-cast pageState to Success.
    val pageState = viewModel.state.collectAsState().value
    val navController = rememberNavController()
    val navActionsState = rememberNavAction()
    // Built on the view model's snackbarHostState and provided through
    // LocalFavoriteSnackbarHandler, so nested favorite UI can reach it without extra parameters.
    val favoriteSnackbarHandler =
        rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)
    val scope = rememberCoroutineScope()

    if (pageState is FashionPageState.Success) {
        CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
            // skipPartiallyExpanded = true makes the sheet open straight to full height, with no
            // half-expanded stop.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            HandleBottomSheetState(sheetState, pageState.filterSheet.sheetState)
            SharedTransitionLayout {
                FashionNavHost(
                    navController = navController,
                    pageState = pageState,
                    viewModel = viewModel,
                    navActionsState = navActionsState,
                    goBack = goBack
                )
                // The FilterSheet composable exists only while the model reports Open. Any other
                // sheet state removes it from composition.
                if (pageState.filterSheet.sheetState is FilterSheetState.Open) {
                    FilterSheet(
                        filterSheet = pageState.filterSheet,
                        sheetState = sheetState,
                        onDismiss = {
                            scope.launch {
                                // The hide animation runs in the remembered scope, so it is not
                                // tied to the click handler.
                                sheetState.hide()
                            }.invokeOnCompletion {
                                // invokeOnCompletion runs whether the hide finishes or is
                                // cancelled. If closeFilterSheet moves the state away from Open,
                                // calling it earlier would drop the sheet before the animation
                                // ends.
                                viewModel.closeFilterSheet()
                            }
                        },
                        onToggle = { filters ->
                            viewModel.onToggleFilter(filters)
                        },
                        onOpenFilterSearch = { id ->
                            viewModel.onOpenFilterSearch(id)
                        },
                        onCloseFilterSearch = remember(viewModel) {
                            {
                                // Wrapped in remember keyed on viewModel, so FilterSheet gets the
                                // same lambda instance across recompositions. The other callbacks
                                // are new instances each time.
                                viewModel.onCloseFilterSearch()
                            }
                        }
                    )
                }
            }
        }
    } else {
        // Any non-Success state lands here, and the screen receives the same back callback as the
        // navigation host.
        BaseErrorScreen(pageState = pageState, viewModel = viewModel, onBack = goBack)
    }
}
