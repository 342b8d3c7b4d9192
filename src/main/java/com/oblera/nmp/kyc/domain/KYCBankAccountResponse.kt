package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

/** The gateway's answer to a created bank account. */
data class KYCBankAccountResponse(
    @JsonProperty("status") val status: String? = null,
)
