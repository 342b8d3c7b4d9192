/*
 * Declares the eID verification screen as the only destination of this sealed navigation type.
 */
package com.oblera.nmp.mobility.adinput.eid

import no.fenrivex.android.navigation.NavigationDestination

internal sealed interface MobilityEidVerificationScreens : NavigationDestination {
    data object OpenEidVerification : MobilityEidVerificationScreens
}
