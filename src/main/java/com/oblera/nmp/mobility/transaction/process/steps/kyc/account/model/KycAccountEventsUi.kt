package com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model

/** What the account step's screen does once: navigate or show a toast. */
sealed interface KycAccountEventsUi {
    data object NavigateBack : KycAccountEventsUi

    data class NavigateToSummary(
        val adId: Long,
        val bankName: String?,
        val accountNumber: String?,
        val previousAccountNumber: String?,
    ) : KycAccountEventsUi

    data object GeneralError : KycAccountEventsUi
}
