package no.fenrivex.fashion.navigation.navhost

import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.Route

/** A navigation the hub's screens ask for, which NavHandler carries out once. */
sealed class NavActions {
    data class Expand(val to: Route) : NavActions()

    data class Back(val from: Route) : NavActions()

    data class Search(val query: FashionContentUi, val to: Route) : NavActions()

    object CloseSearch : NavActions()

    object None : NavActions()
}
