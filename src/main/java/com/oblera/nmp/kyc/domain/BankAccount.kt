package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

/** A bank account the user typed in, sent when no bank link is used; the fields a market does not use are null. */
data class BankAccount(
    @JsonProperty("accountNumber") val accountNumber: String? = null,
    @JsonProperty("bankCode") val bankCode: String? = null,
    @JsonProperty("clearingNumber") val clearingNumber: String? = null,
    @JsonProperty("iban") val iban: String? = null,
)
