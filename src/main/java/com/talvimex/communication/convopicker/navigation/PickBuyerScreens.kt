/*
 * Navigation destination for the pick-buyer screen, carrying the ad id and why the seller picks.
 */
package com.talvimex.communication.convopicker.navigation

import com.talvimex.communication.convopicker.domain.Mode
import no.fenrivex.android.navigation.NavigationDestination

sealed interface PickBuyerScreens : NavigationDestination {
    data class PickBuyer(val adId: Long, val mode: Mode) : PickBuyerScreens
}
