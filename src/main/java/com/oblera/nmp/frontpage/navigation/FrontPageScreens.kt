/*
 * Front page navigation destinations; FrontPageDefault is a parameterless destination object.
 */
package com.oblera.nmp.frontpage.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface FrontPageScreens : NavigationDestination {
    data object FrontPageDefault : FrontPageScreens
}
