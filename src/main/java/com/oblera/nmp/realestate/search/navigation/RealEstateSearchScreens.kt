/*
 * Declares the real-estate search navigation destinations, which hold one object, Legal.
 */
package com.oblera.nmp.realestate.search.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface RealEstateSearchScreens : NavigationDestination {
    data object Legal : RealEstateSearchScreens
}
