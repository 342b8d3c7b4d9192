package com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model

/** The summary step: only Success carries content; its title and description may be null. */
sealed interface KycSummaryUi {
    data class Success(
        val title: String?,
        val description: String?,
        val costs: CostUi,
        val accountInfo: AccountInfoUi,
        val continueButton: KycSummaryButtonUi,
    ) : KycSummaryUi
    data object Loading : KycSummaryUi
    data object Error : KycSummaryUi
}

/** The account the money of the sale goes to, as the summary shows it, with the button that changes it. */
data class AccountInfoUi(
    val bankName: String?,
    val accountNumber: String,
    val editButton: KycSummaryButtonUi,
)

/** The sale's amounts, one row each; an emphasized row (the total) stands out. */
data class CostUi(val items: List<Item>) {
    data class Item(
        val title: String,
        val price: Long,
        val emphasized: Boolean,
        val modal: ModalUi?,
    )
}

/** The explanation that a cost's info button opens. */
data class ModalUi(val title: String?, val infoText: String)
