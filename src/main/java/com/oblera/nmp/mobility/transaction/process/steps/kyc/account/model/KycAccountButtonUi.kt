package com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model

/** The buttons of the account step. */
sealed interface KycAccountButtonUi {
    /** Uses the account of the seller's last sale. */
    data class SelectAccountButton(val text: String) : KycAccountButtonUi

    /** Saves the account number the seller typed. */
    data class SaveNewAccountButton(val text: String) : KycAccountButtonUi

    /** Leaves the last sale's account for a new one. */
    data class EditAccountButton(val text: String) : KycAccountButtonUi

    data object GoBack : KycAccountButtonUi
}
