/*
 * Closed set of KYC flow states; only Error carries data, an ErrorType, so a when over KycState
 * can be exhaustive.
 */
package com.oblera.nmp.kyc

sealed class KycState {
    data object Idle : KycState()
    data object Loading : KycState()
    data object Success : KycState()
    data object EIDCancelled : KycState()
    data object EIDNeeded : KycState()
    data object BankVerificationNeeded : KycState()
    data object BankAccountInputNeeded : KycState()
    data object BankVerificationCancelled : KycState()
    data class Error(val errorType: ErrorType) : KycState()
}
