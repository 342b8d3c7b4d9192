/*
 * Closed set of buyer-protection states: either none, or active with an optional title,
 * description, link text and modal.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

sealed class BuyerProtection {
    data object NoActiveBuyerProtection : BuyerProtection()
    data class ActiveBuyerProtection(
        val title: String?,
        val description: String?,
        val linkText: String?,
        val modal: Modal?,
    ) : BuyerProtection()
}
