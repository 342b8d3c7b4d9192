/*
 * Registers the search destination, which slides in horizontally and draws SearchScreen from
 * pageState.search. System back and the screen's own close callback both dispatch
 * NavActions.CloseSearch, so the two ways of leaving behave the same. searchBarState is the
 * shared-element state that routeMain also passes to BaseScreen, which lets the search bar animate
 * between the two screens.
 */
package no.fenrivex.fashion.navigation.routes

import androidx.activity.compose.BackHandler
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import no.fenrivex.fashion.composables.screens.search.SearchScreen
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.navigation.navhost.NavActions
import no.fenrivex.fashion.navigation.navhost.dispatchNav
import no.fenrivex.fashion.viewmodels.UniverseViewModel

fun NavGraphBuilder.routeSearch(
    sharedTransitionScope: SharedTransitionScope,
    pageState: FashionPageState.Success,
    viewModel: UniverseViewModel,
    navActionsState: MutableState<NavActions>,
    searchBarState: SharedTransitionScope.SharedContentState
) {
    // initialOffsetX and targetOffsetX return the full width, so the screen enters from the right
    // edge and leaves toward it, using the default tween spec.
    composable(route = Route.Search.value,
        enterTransition = {
            slideInHorizontally(
                animationSpec = tween(),
                initialOffsetX = { it }
            )
        },
        exitTransition = {
            slideOutHorizontally(
                animationSpec = tween(),
                targetOffsetX = { it }
            )
        }
    ) {
        // This handler intercepts system back only while this destination is composed, so closing
        // goes through CloseSearch and not through the default back behaviour.
        BackHandler {
            dispatchNav(navActionsState, NavActions.CloseSearch)
        }
        // The trailing lambda is SearchScreen's close callback.
        sharedTransitionScope.SearchScreen(
            viewModel,
            pageState.search,
            searchBarState,
            this
        ) {
            dispatchNav(navActionsState, NavActions.CloseSearch)
        }
    }
}
