package no.fenrivex.fashion.model

import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.model.ui.ToolbarAnimation

/** Where the hub stands: its route and level, the route it came from, the route it started on and the toolbars' animation. */
data class GlobalNavigation(
    val toolbarAnimation: ToolbarAnimation,
    val currentRoute: Route,
    val previousRoute: Route,
    val currentLevel: Level,
    val baseRoute: Route = currentRoute,
)
