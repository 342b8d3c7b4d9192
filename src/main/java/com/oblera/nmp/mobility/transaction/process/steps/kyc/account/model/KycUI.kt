/*
 * Models the account step's screen state as loaded content, loading or error.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model

sealed interface KycUI {
    /**
     * Title, subtitle and both buttons may be null; only accountInput is required.
     */
    data class Success(
        val title: String?,
        val subtitle: String?,
        val accountInput: AccountInputUI,
        val primaryButton: KycAccountButtonUi?,
        val secondaryButton: KycAccountButtonUi?,
    ) : KycUI
    data object Loading : KycUI
    data object Error : KycUI
}
