package no.fenrivex.transactiontorget.transactionoverview.presentation.ui

import no.fenrivex.transactiontorget.transactionoverview.domain.model.TransactionCardUi

/** What a tap on the overview asks for: a page to open, or a change of the page itself. */
data class UiEvent(val navigation: PageNavigation? = null, val pageAction: PageAction? = null)

sealed interface PageNavigation {
    data class TransactionCardClicked(val transaction: TransactionCardUi) : PageNavigation
    data object StartKYC : PageNavigation
    data class OpenLink(val url: String) : PageNavigation
}

sealed interface PageAction {
    data class SalesViewAllClicked(val searchFilter: String?) : PageAction
    data class PurchasesViewAllClicked(val searchFilter: String?) : PageAction
    data object SearchClicked : PageAction
}
