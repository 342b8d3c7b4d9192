/*
 * Navigation destinations of the eID step: opening the eID verification for an ad, or going on to
 * shipping with its arguments.
 */
package no.fenrivex.recommerce.adinput.eid.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs

sealed interface RecommerceEiDVerificationScreens : NavigationDestination {
    data class OpenEiDVerification(val adId: Long) : RecommerceEiDVerificationScreens

    data class Shipping(val args: ShippingArgs) : RecommerceEiDVerificationScreens
}
