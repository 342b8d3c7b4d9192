/*
 * Lists the favourites feature's navigation destinations, each holding the arguments its screen
 * opens with; being sealed, a `when` over them must handle every one.
 */
package no.fenrivex.favorites.ui.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface FavoritesScreens : NavigationDestination {
    data class FavoriteSoldScreen(val adId: Long) : FavoritesScreens

    data object FavoritesFolder : FavoritesScreens

    data class FavoritesScreenWithFolderId(
        val folderId: Long,
        val name: String? = null,
        val sharedHashForThisFolder: String? = null,
        val appBarExpanded: Boolean? = null,
        val isDefaultFolder: Boolean = false,
    ) : FavoritesScreens

    /**
     * Opens a folder that another user shared, by its hash; the app bar starts expanded unless the
     * caller says otherwise.
     */
    data class FavoritesScreenShare(val sharedHashFromOtherFolder: String, val appBarExpanded: Boolean = true) : FavoritesScreens
}
