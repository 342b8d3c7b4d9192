/*
 * Turns one pending navigation action into view-model updates and NavHostController calls. Screens
 * write an action into a shared MutableState through dispatchNav. NavHandler reacts in a
 * LaunchedEffect keyed on that action, and every branch that does work ends by calling onConsumed.
 * Back presses are handled according to the route they come from, so filter resets and back-stack
 * pops differ per screen.
 */
package no.fenrivex.fashion.navigation.navhost

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.viewmodels.UniverseViewModel

@Composable
fun NavHandler(
    action: NavActions,
    navController: NavHostController,
    viewModel: UniverseViewModel,
    goBack: () -> Unit,
    onConsumed: () -> Unit
) {
    // The effect restarts only when the key changes, so dispatching an action equal to the current
    // one does not run it a second time.
    LaunchedEffect(action) {
        when (action) {
            is NavActions.Expand -> {
                // The view model records the target route before navigate pushes that route's
                // string onto the back stack.
                viewModel.navigateToRoute(action.to)
                navController.navigate(action.to.value)
                onConsumed()
            }

            is NavActions.Back -> {
                handleBackNavigation(action.from, navController, viewModel, goBack)
                onConsumed()
            }

            is NavActions.Search -> {
                viewModel.navigateToRoute(action.to)
                navController.navigate(action.to.value)
                onConsumed()
            }

            is NavActions.CloseSearch -> {
                // Remove Search and everything above it, inclusive, without saving that subtree
                navController.popBackStack(Route.Search.value, inclusive = true, saveState = false)


                // Filters are reset only when the state is Success and its current level is Main.
                // Search filters and the query are cleared in every case.
                if ((viewModel.state.value as? FashionPageState.Success)?.navigation?.currentLevel == Level.Main) {
                    viewModel.onResetFilters()
                }
                viewModel.onResetSearchFilters()
                viewModel.onResetSearchQuery()
                onConsumed()
            }

            // None is the idle value and triggers nothing, not even onConsumed.
            NavActions.None -> Unit
        }
    }

}

/**
 * Main is the only case that leaves through goBack instead of popping. Main and L1 reset filters,
 * while L2, Style and Search keep them. Every case that pops first calls
 * updateRouteBackDestination.
 */
private fun handleBackNavigation(
    from: Route,
    navController: NavHostController,
    viewModel: UniverseViewModel,
    goBack: () -> Unit
) {
    when (from) {
        Route.Main -> {
            viewModel.onResetFilters()
            goBack()
        }

        Route.L1 -> {
            viewModel.updateRouteBackDestination()
            viewModel.onResetFilters()
            navController.popBackStack(Route.L1.value, inclusive = true, saveState = false)
        }

        Route.L2 -> {
            viewModel.updateRouteBackDestination()
            navController.popBackStack(Route.L2.value, inclusive = true, saveState = false)
        }

        Route.Style -> {
            viewModel.updateRouteBackDestination()
            navController.popBackStack(Route.Style.value, inclusive = true, saveState = false)
        }

        Route.Search -> {
            viewModel.updateRouteBackDestination()
            navController.popBackStack(Route.Search.value, inclusive = true, saveState = false)
        }
    }
}

/**
 * Starts at None and is kept across recompositions; writing to it changes the key of NavHandler's
 * effect.
 */
@Composable
fun rememberNavAction(): MutableState<NavActions> = remember { mutableStateOf<NavActions>(NavActions.None) }

fun dispatchNav(navActions: MutableState<NavActions>, action: NavActions) {
    navActions.value = action
}
