package com.oblera.nmp.mobility.transaction.process.steps.kyc.repository

/** The account step as the server words it; [previousAccount] is the account of the seller's last sale, if any. */
data class KycAccountDto(
    val title: String?,
    val subtitle: String?,
    val previousAccount: PreviousAccountDto?,
    val accountInput: AccountInputDto,
    val selectAccountButtonText: String,
    val editAccountButtonText: String,
    val saveAccountButtonText: String,
)

data class PreviousAccountDto(
    val title: String,
    val bankName: String?,
    val maskedAccountNumber: String,
)

data class AccountInputDto(
    val label: String,
    val placeholder: String?,
    val helpText: String?,
)

data class KycSummaryDto(
    val title: String?,
    val description: String?,
    val accountInfo: String?,
    val continueButtonText: String?,
    val editAccountButtonText: String? = null,
    val costs: List<KycCostDto> = emptyList(),
    /** The process's step after the summary. */
    val nextUrl: String? = null,
)

/** One amount of the sale; infoText, when given, is explained behind an info button. */
data class KycCostDto(
    val title: String,
    val price: Long,
    val emphasized: Boolean = false,
    val infoTitle: String? = null,
    val infoText: String? = null,
)

data class AccountValidateRequestDto(val adId: Long, val accountNumber: String)

/** The server's answer to a step: whether it passed, and its message when it did not. */
data class KycGenericResult(val success: Boolean, val message: String?)

data class BankNameRequestDto(val accountNumber: String)

data class BankNameResponseDto(val bankName: String?)

data class KycCompleteRequestDto(val adId: Long, val newAccountNumber: String?)
