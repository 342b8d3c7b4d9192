/*
 * Reads the view model's page state and chooses what to show. A Success state gets the navigation
 * host, wrapped in the favorite snackbar handler and a shared transition layout. Any other state
 * gets the error screen. Both branches receive the same goBack callback.
 */
package no.fenrivex.fashion.container.views

import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.navigation.compose.rememberNavController
import no.fenrivex.fashion.FashionViewModel
import no.fenrivex.fashion.composables.screens.error.BaseErrorScreen
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.navigation.navhost.FashionNavHost
import no.fenrivex.fashion.navigation.navhost.rememberNavAction
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler

// Processing of page state changes is done here
@Composable
internal fun FashionRoot(
    viewModel: FashionViewModel,
    goBack: () -> Unit,
) {
    // collectAsState recomposes this function on each new state, so a change between Success and
    // any other state swaps the whole subtree.
    val state = viewModel.state.collectAsState()
    // The controller and nav action are remembered above the when, so they stay the same while the
    // state switches between branches.
    val navController = rememberNavController()
    val navActionState = rememberNavAction()
    val snackbarHandler = rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)
    state.value.let {
        when (it) {
            is FashionPageState.Success -> {
                // Makes the snackbar handler available to every composable under the navigation
                // host.
                CompositionLocalProvider(localFavoriteSnackbarHandler provides snackbarHandler) {
                    SharedTransitionLayout {
                        // The Success state is passed on as startState.
                        FashionNavHost(
                            navController = navController,
                            startState = it,
                            viewModel = viewModel,
                            navAction = navActionState,
                            goBack = { goBack() }
                        )
                    }
                }
            }
            else -> BaseErrorScreen(pageState = it, viewModel = viewModel, onBack = { goBack() })
        }
    }
}
