/*
 * Navigation destination of a brand's collection page: its brand, theme name and dark mode.
 */
package no.fenrivex.bapcollections.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface BapCollectionsScreens : NavigationDestination {
    data class Collections(val adBrand: String, val theme: String, val isDarkMode: Boolean) : BapCollectionsScreens
}
