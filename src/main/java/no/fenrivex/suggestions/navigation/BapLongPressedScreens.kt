/*
 * Navigation destination for the long-press page, carrying the pressed ad's id.
 */
package no.fenrivex.suggestions.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface BapLongPressedScreens : NavigationDestination {
    data class LongPressedPage(val itemId: Long) : BapLongPressedScreens
}
