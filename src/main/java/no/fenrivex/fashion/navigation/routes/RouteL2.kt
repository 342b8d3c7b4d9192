/*
 * Adds the L2 categories screen to the navigation graph, sliding in from L1 and out toward L1. It
 * mirrors the L1 route: it reads the L2 collection and routes search and back through
 * navActionsState for NavHandler to execute. Unlike L1, expanding a category here only updates the
 * view model and dispatches no navigation, so the user stays on L2.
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
 * Registers the L2 categories destination of the Fashion Universe.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
fun NavGraphBuilder.routeL2(
    pageState: FashionPageState.Success,
    viewModel: UniverseViewModel,
    navActionsState: MutableState<NavActions>,
    sharedTransitionScope: SharedTransitionScope,
    searchBarState: SharedContentState
) {

    // L2 Categories Screen
    composable(
        route = Route.L2.value,
        enterTransition = {
            slideFrom(from = Route.L1)
        },
        exitTransition = {
            slideTo(to = Route.L1)
        }) {
        // System back dispatches Back(L2), which pops L2 inclusive without resetting filters,
        // unlike the L1 case.
        BackHandler {
            dispatchNav(navActionsState, NavActions.Back(Route.L2))
        }

        // onExpand has no dispatchNav call, so category changes at this level are handled only by
        // the view model while the current destination stays on the stack.
        sharedTransitionScope.CategoriesScreen(
            viewModel = viewModel,
            ui = pageState.collections[Level.L2],
            level = Level.L2,
            searchBarState = searchBarState,
            animatedVisibilityScope = this,
            onExpand = { expand, pulse ->
                viewModel.onExpandCategory(expand, pulse)
            },
            onOpenSearch = { searchEntry ->
                viewModel.onOpenSearch(searchEntry)
                dispatchNav(navActionsState, NavActions.Search(searchEntry, Route.Search))
            },
            onBack = { dispatchNav(navActionsState, NavActions.Back(Route.L2)) },
        )
    }
}
