/*
 * Enumerates KYC API error codes by the step that failed: eID validation, bank account validation
 * and its report, session completion, user and account lookup, and escrow data checks.
 */
package com.oblera.nmp.kyc.domain

enum class KycApiErrorCode {
    EidValidationFetchFailed,
    BankAccountValidationFetchFailed,
    BankAccountValidationFetchReportFailed,
    BankAccountValidationFetchReportNotFound,
    BankAccountValidationFetchReportUnauthorized,
    InvalidBankAccountDataFound,
    KycSessionCompleteFailed,
    ReceivedInvalidSessionIdFromEscrow,
    EidValidationNotCompleted,
    EscrowKycSessionNotFound,
    UserLookupFailed,
    AccountLookupFailed,
    AccountNotFound,
    /**
     * Each entry from here on names one escrow field found invalid, except EscrowIbanDisabled.
     */
    EscrowInformationInvalid,
    EscrowAccountHolderCodeInvalid,
    EscrowAccountHolderIdentifierInvalid,
    EscrowDateOfBirthInvalid,
    EscrowIbanInvalid,
    EscrowIbanDisabled,
    EscrowEmailInvalid,
    EscrowPhoneNumberInvalid,
    EscrowFirstNameInvalid,
    EscrowLastNameInvalid,
    EscrowAddressStreetInvalid,
    EscrowAddressPostalCodeInvalid,
    EscrowAddressCityInvalid,
    EscrowAddressCountryCodeInvalid
}
