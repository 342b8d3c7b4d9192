package com.oblera.nmp.kyc.ui.model

/** The bank account as the manual input holds it; a market fills only the fields it shows. */
data class BankAccountUiModel(
    val iban: String? = null,
    val bankCode: String? = null,
    val accountNumber: String? = null,
    val clearingNumber: String? = null,
    val identifier: String? = null,
    val country: String? = null,
)
