/*
 * Models taps in the support section as one sealed case per kind of action. Each case carries the
 * Action that was tapped, and a handler can read it through the shared abstract property without
 * matching the case.
 */
package no.fenrivex.transactiontorget.common

import no.fenrivex.transactiontorget.Action

/** A tap on one of the support section's actions. */
sealed class SupportUiEvents {
    abstract val action: Action

    data class CancelTransaction(override val action: Action) : SupportUiEvents()
    data class ComplaintsArticle(override val action: Action) : SupportUiEvents()
    data class ShippingIssuesArticle(override val action: Action) : SupportUiEvents()
    data class HelpCenter(override val action: Action) : SupportUiEvents()
}
