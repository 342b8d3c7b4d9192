package com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model

/** The account part of the step: a new account number, or the last sale's account to accept. */
sealed interface AccountInputUI {
    data class InputAccount(
        val label: String,
        val value: String?,
        val placeholder: String?,
        val helpText: String?,
        val error: String?,
        val bankName: String?,
    ) : AccountInputUI

    data class AcceptPrevious(
        val title: String,
        val bankName: String?,
        val maskedAccountNumber: String,
    ) : AccountInputUI
}
