package com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model

/** The buttons of the summary step. */
sealed interface KycSummaryButtonUi {
    val text: String

    /** Confirms the account and goes on with the sale. */
    data class ContinueButton(override val text: String) : KycSummaryButtonUi

    /** Goes back to the account step to change the account. */
    data class EditAccountButton(override val text: String) : KycSummaryButtonUi
}
