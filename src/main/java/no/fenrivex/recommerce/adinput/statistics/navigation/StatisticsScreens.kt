/*
 * Navigation destinations for listing statistics, each carrying only the target URL to open.
 */
package no.fenrivex.recommerce.adinput.statistics.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface StatisticsScreens : NavigationDestination {
    /**
     * Navigate to statistics details
     */
    data class StatisticsDetailsScreen(
        val targetUrl: String,
    ) : StatisticsScreens

    /**
     * Second destination, likewise keyed by a target URL alone.
     */
    data class BuyExtraVisibility(
        val targetUrl: String,
    ) : StatisticsScreens
}
