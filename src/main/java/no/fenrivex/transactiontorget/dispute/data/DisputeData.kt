package no.fenrivex.transactiontorget.dispute.data

import java.io.Serializable

/** What the dispute sheet is opened for: the transaction, its ad, the party, and the view it starts on. */
data class DisputeData(
    val screenState: ScreenState,
    val adId: Long,
    val transactionId: String,
    val isSeller: Boolean = false,
) : Serializable

/** The dispute sheet's views: why the item is disputed, the dispute's form, and a settlement (a new price) to propose. */
enum class ScreenState {
    ReasonView,
    DisputeForm,
    SettlementView,
}
