package no.fenrivex.recommerce.adinput.adsummary

import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.ui.components.compose.result.State

/** The recommerce part of an ad's summary on its management page: the link to its transaction's status. */
class RecommerceAdSummaryViewModel(private val service: RecommerceAdSummaryService) {
    /** Success with the link when the ad has a transaction, Empty when it has none, Error when the call fails. */
    suspend fun getTransactionStatusLink(adId: String, disposed: Boolean): State<SeeStatusAction> =
        service.hasTransaction(adId, disposed).fold(
            { State.Error(it) },
            { result -> result.actions?.seeStatus?.let { State.Success(it) } ?: State.Empty() },
        )
}
