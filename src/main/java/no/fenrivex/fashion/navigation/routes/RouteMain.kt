/*
 * Registers the main destination of the navigation graph and chooses between the main screen and
 * an error screen from the page state. The screen is shown only when the collections stored under
 * Level.Main are a FashionDataUi.Success. The screen's three callbacks (expand a category, open
 * search, expand a style) each update UniverseViewModel first and then pass a NavActions value to
 * dispatchNav along with the shared navActionsState. Routing is therefore driven by that state
 * rather than by calling a NavController directly.
 */
package no.fenrivex.fashion.navigation.routes

import android.content.Context
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import no.fenrivex.fashion.composables.screens.base.BaseScreen
import no.fenrivex.fashion.composables.screens.error.BaseErrorScreen
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.navigation.navhost.NavActions
import no.fenrivex.fashion.navigation.navhost.dispatchNav
import no.fenrivex.fashion.container.views.fadeOut
import no.fenrivex.fashion.container.views.slideInVerticallyFrom
import no.fenrivex.fashion.viewmodels.UniverseViewModel

fun NavGraphBuilder.routeMain(
    context: Context,
    sharedTransitionScope: SharedTransitionScope,
    pageState: FashionPageState.Success,
    viewModel: UniverseViewModel,
    navActionsState: MutableState<NavActions>,
    searchBarState: SharedTransitionScope.SharedContentState,
    toolbarState: SharedTransitionScope.SharedContentState,
    goBack: () -> Unit
) {
    // Both transition helpers are given Route.Style, the destination this screen exchanges places
    // with when a style is expanded or closed.
    composable(route = Route.Main.value,
        enterTransition = {
            slideInVerticallyFrom(Route.Style)
        },
        exitTransition = {
            fadeOut(Route.Style)
        }
    ) {
        // Indexing the map gives null when Level.Main has no entry, and null fails the Success
        // check below, so a missing entry also leads to the error screen.
        val collections = pageState.collections[Level.Main]
        if (collections is FashionDataUi.Success) {
            sharedTransitionScope.BaseScreen(
                pageState.navigation.toolbarAnimation,
                viewModel,
                collections,
                this,
                searchBarState,
                toolbarState,
                goBack,
                { expandedItem, tracking ->
                    viewModel.onExpandCategory(expandedItem, tracking)
                    // The view model is told about the expanded item before navigation is
                    // dispatched, so the L1 destination can read the new selection once it is
                    // shown.
                    dispatchNav(
                        navActionsState,
                        NavActions.Expand(Route.L1)
                    )
                },
                { query ->
                    viewModel.onOpenSearch(query)
                    // The query is passed both to the view model and inside the Search action, and
                    // the view model is updated first.
                    dispatchNav(
                        navActionsState,
                        NavActions.Search(query, Route.Search)
                    )
                },
                { heroUi, i ->
                    viewModel.onExpandStyle(heroUi, i)
                    // The index i goes to the view model with the hero item before the Style route
                    // is requested.
                    dispatchNav(
                        navActionsState,
                        NavActions.Expand(Route.Style)
                    )
                }
            )
        } else {
            // The error screen's callback dispatches Back for Route.Main, the same kind of action
            // that routeStyles sends for Route.Style.
            BaseErrorScreen(context, pageState, viewModel, { dispatchNav(navActionsState, NavActions.Back(Route.Main)) })
        }
    }
}
