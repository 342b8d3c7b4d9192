/*
 * Names the vehicle search's navigation destinations; the legal screen is the only one.
 */
package com.oblera.nmp.mobility.search.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface MobilitySearchScreens : NavigationDestination {
    data object Legal : MobilitySearchScreens
}
