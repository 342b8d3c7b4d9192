/*
 * Three destinations of the eID verification flow, each carrying what its screen needs: shipping
 * arguments for the two shipping screens and an ad id for the popup.
 */
package no.fenrivex.recommerce.adinput.eid.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs

/**
 * Defines the screen destinations for the eID verification flow.
 */
internal sealed interface EiDVerificationScreens: NavigationDestination {
    data class Shipping(val args: ShippingArgs) : EiDVerificationScreens
    data class InvisibleNavigationScreen(val args: ShippingArgs) : EiDVerificationScreens
    data class OpenEiDVerificationPopup(val adId: Long) : EiDVerificationScreens
}
