package no.fenrivex.fashion.container.views

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import no.fenrivex.fashion.model.ui.Route

/**
 * This function handles the slide in animation when arriving at one of the second level views typically Detail
 * views.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.slideFrom(
    from: Route,
): EnterTransition {
    // Only the previous destination is checked, so arriving from any other route has no animation.
    return if (initialState.destination.route == from.value) {
        // Enters after a 90 ms delay over 400 ms, starting one full width to the right.
        slideInHorizontally(animationSpec = tween(400, 90), initialOffsetX = { it })
    } else {
        EnterTransition.None
    }
}

/**
 * This function handles the slide out animation when leaving any of the second level views typically Detail
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.slideTo(
    to: Route,
): ExitTransition {
    return if (targetState.destination.route == to.value) {
        // Leaves to the right by its full width over 400 ms with no delay, mirroring the enter
        // slide.
        slideOutHorizontally(animationSpec = tween(400, 0), targetOffsetX = { it })
    } else {
        ExitTransition.None
    }
}

/**
 * This function handles the slide in animation when arriving at one of the first level views for instance
 * Main
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.slideInVerticallyFrom(
    from: Route
): EnterTransition {
    return if (initialState.destination.route == from.value) {
        // Fades in from alpha 0 after 90 ms while bouncing vertically. Coming from Main the view
        // starts a third of its height below, otherwise a third above; a 900 px view starts at 300
        // or -300.
        fadeIn(tween(delayMillis = 90), 0f).plus(
            slideInVertically(
                spring(
                    dampingRatio = Spring.DampingRatioLowBouncy,
                    stiffness = Spring.StiffnessMediumLow
                ),
                initialOffsetY = { if (from == Route.Main) it / 3 else -it / 3 }
            )
        )
    } else {
        EnterTransition.None
    }
}

/**
 * This function handles the fade out animation when leaving any of the first level views for instance
 * Main
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.fadeOut(
    to: Route
): ExitTransition {
    return if (targetState.destination.route == to.value) {
        fadeOut()
    } else {
        ExitTransition.None
    }
}
