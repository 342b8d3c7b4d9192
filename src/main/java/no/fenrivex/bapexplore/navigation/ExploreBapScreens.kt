/*
 * The explore hub's navigation destination: a single argument-free object.
 */
package no.fenrivex.bapexplore.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface ExploreBapScreens : NavigationDestination {
    data object ExploreBap : ExploreBapScreens
}
