package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

/** The gateway's answer to a created bank account: the bank report made for it. */
data class KYCBankAccountResponse(
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("reportId") val reportId: String? = null,
)
