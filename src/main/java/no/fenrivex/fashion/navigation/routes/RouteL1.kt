/*
 * Adds the L1 categories screen to the navigation graph, sliding in from Main and out toward Main.
 * Each user intent on the screen is first applied to the view model. It is then written as a
 * NavActions value into navActionsState, which NavHandler executes. Expanding a category leads to
 * L2 and opening search leads to Search. The system back gesture and the screen's own back
 * callback both produce the same Back(L1) action.
 */
package no.fenrivex.fashion.navigation.routes

import androidx.activity.compose.BackHandler
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.SharedTransitionScope.SharedContentState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import no.fenrivex.fashion.composables.screens.categories.CategoriesScreen
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.navigation.navhost.NavActions
import no.fenrivex.fashion.navigation.navhost.dispatchNav
import no.fenrivex.fashion.container.views.slideFrom
import no.fenrivex.fashion.container.views.slideTo
import no.fenrivex.fashion.viewmodels.UniverseViewModel

/**
 * Registers the L1 categories destination of the Fashion Universe.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
fun NavGraphBuilder.routeL1(
    pageState: FashionPageState.Success,
    viewModel: UniverseViewModel,
    navActionsState: MutableState<NavActions>,
    sharedTransitionScope: SharedTransitionScope,
    searchBarState: SharedContentState
) {

    // L1 Categories Screen
    composable(
        route = Route.L1.value,
        enterTransition = {
            slideFrom(from = Route.Main)
        },
        exitTransition = {
            slideTo(to = Route.Main)
        }) {
        // Intercepts the system back press so it takes the same path as onBack. NavHandler then
        // resets filters and pops L1 inclusive.
        BackHandler {
            dispatchNav(navActionsState, NavActions.Back(Route.L1))
        }

        // Expanding passes the chosen category to the view model before navigation to L2 is
        // requested. Opening search records the entry and sends it along with the Search route.
        sharedTransitionScope.CategoriesScreen(
            viewModel = viewModel,
            ui = pageState.collections[Level.L1],
            level = Level.L1,
            searchBarState = searchBarState,
            animatedVisibilityScope = this,
            onExpand = { expand, pulse ->
                viewModel.onExpandCategory(expand, pulse)
                dispatchNav(navActionsState, NavActions.Expand(to = Route.L2))
            },
            onOpenSearch = { searchEntry ->
                viewModel.onOpenSearch(searchEntry)
                dispatchNav(navActionsState, NavActions.Search(searchEntry, Route.Search))
            },
            onBack = { dispatchNav(navActionsState, NavActions.Back(Route.L1)) },
        )
    }
}
