/*
 * Registers the style destination. It reads the styles from the Level.Main collections and shows
 * either StyleScreen or an error screen. Every way out of this destination (system back, the error
 * screen callback and StyleScreen's callback) runs the same back lambda, which dispatches
 * NavActions.Back(Route.Style). Its transitions mirror routeMain's by naming Route.Main as the
 * counterpart.
 */
package no.fenrivex.fashion.navigation.routes

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import no.fenrivex.fashion.composables.screens.error.BaseErrorScreen
import no.fenrivex.fashion.composables.screens.style.StyleScreen
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.navigation.navhost.NavActions
import no.fenrivex.fashion.navigation.navhost.dispatchNav
import no.fenrivex.fashion.container.views.fadeOut
import no.fenrivex.fashion.container.views.slideInVerticallyFrom
import no.fenrivex.fashion.viewmodels.UniverseViewModel

fun NavGraphBuilder.routeStyles(
    context: Context,
    sharedTransitionScope: SharedTransitionScope,
    pageState: FashionPageState.Success,
    viewModel: UniverseViewModel,
    navActionsState: MutableState<NavActions>,
    toolbarState: SharedTransitionScope.SharedContentState
) {
    composable(route = Route.Style.value,
        enterTransition = {
            slideInVerticallyFrom(Route.Main)
        },
        exitTransition = {
            fadeOut(Route.Main)
        }
    ) {
        BackHandler {
            dispatchNav(navActionsState, NavActions.Back(Route.Style))
        }
        // The safe cast yields null when the Main collections are absent or not Success, and in
        // that case style is null as well.
        val style = (pageState.collections[Level.Main] as? FashionDataUi.Success)?.styles
        // A single lambda is built here so that the error screen and StyleScreen send the
        // identical Back action.
        val back = { dispatchNav(navActionsState, NavActions.Back(Route.Style)) }
        // Only a non-null style with an empty heroEntries list leads to the error screen. A null
        // style, or null heroEntries, makes this test false, so StyleScreen is still shown and
        // receives styles as null.
        if (style?.heroEntries?.isEmpty() == true) {
            BaseErrorScreen(context, pageState, viewModel, back)
        } else {
            sharedTransitionScope.StyleScreen(
                viewModel = viewModel,
                styles = style,
                toolbarAnimation = pageState.navigation.toolbarAnimation,
                toolbarState = toolbarState,
                animatedVisibilityScope = this
            ) {
                back()
            }
        }
    }
}
