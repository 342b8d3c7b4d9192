/*
 * A navigation destination that opens the fashion hub on a given collection.
 */
package no.fenrivex.fashion.navigation.base

import no.fenrivex.android.navigation.NavigationDestination

sealed interface BapFashionScreens : NavigationDestination {
    data class Fashion(val collectionId: String) : BapFashionScreens
}
