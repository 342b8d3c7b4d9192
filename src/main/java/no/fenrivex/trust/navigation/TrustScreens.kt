/*
 * Navigation destinations for picking a buyer for an ad in a given mode, or for entering feedback
 * for a trade by its id.
 */
package no.fenrivex.trust.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.trust.feature.pickbuyer.Mode

sealed interface TrustScreens: NavigationDestination {
    data class PickBuyer(
        val adId: Long,
        val mode: Mode
    ) : TrustScreens

    open class FeedbackInput(val tradeId: String) : TrustScreens
}
