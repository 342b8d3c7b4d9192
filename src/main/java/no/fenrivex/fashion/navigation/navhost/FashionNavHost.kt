/*
 * Builds the navigation graph for the fashion screens inside a shared-transition scope, starting
 * at the route named by the page state's navigation data. Two shared content states are remembered
 * once here and handed to the destinations, so the toolbar and the search bar can be matched
 * across screen transitions. Navigation requests arrive through navActionsState. NavHandler
 * applies the current action to the controller, and its trailing lambda sets the state back to
 * NavActions.None.
 */
package no.fenrivex.fashion.navigation.navhost

import android.content.Context
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.navigation.routes.routeL1
import no.fenrivex.fashion.navigation.routes.routeL2
import no.fenrivex.fashion.navigation.routes.routeMain
import no.fenrivex.fashion.navigation.routes.routeSearch
import no.fenrivex.fashion.navigation.routes.routeStyles
import no.fenrivex.fashion.viewmodels.UniverseViewModel

@Composable
@OptIn(ExperimentalSharedTransitionApi::class)
fun SharedTransitionScope.FashionNavHost(
    context: Context = LocalContext.current,
    navController: NavHostController,
    pageState: FashionPageState.Success,
    viewModel: UniverseViewModel,
    navActionsState: MutableState<NavActions>,
    goBack: () -> Unit,
) {
    // Remembered at host level, so every destination registered below receives the same instance
    // for this key.
    val toolbarState = rememberSharedContentState(key = "toolbar_state")
    val searchBarState = rememberSharedContentState(key = "searchBarState_state")
    // The first screen shown depends on the loaded data, because the start route is read from
    // pageState.navigation.baseRoute.
    NavHost(navController = navController, startDestination = pageState.navigation.baseRoute.value) {
        routeMain(
            context,
            this@FashionNavHost,
            pageState,
            viewModel,
            navActionsState,
            searchBarState,
            toolbarState,
            goBack
        )
        // L1, L2 and Search share only the search bar state, and Styles gets only the toolbar
        // state. Main is the one destination that receives both.
        routeL1(pageState, viewModel, navActionsState, this@FashionNavHost, searchBarState)
        routeL2(pageState, viewModel, navActionsState, this@FashionNavHost, searchBarState)
        routeStyles(context, this@FashionNavHost, pageState, viewModel, navActionsState, toolbarState)
        routeSearch(this@FashionNavHost, pageState, viewModel, navActionsState, searchBarState)
    }

    // This sits after NavHost in the same composition, so the graph is already declared when the
    // handler navigates with the controller.
    NavHandler(
        action = navActionsState.value,
        navController = navController,
        viewModel = viewModel,
        goBack = goBack
    ) { navActionsState.value = NavActions.None }
}
