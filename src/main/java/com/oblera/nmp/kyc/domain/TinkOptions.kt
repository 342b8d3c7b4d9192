package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

/** What the bank link is built from (see BankConfigurationHelper.constructBankLink). */
data class TinkOptions(
    @JsonProperty("clientId") val clientId: String,
    @JsonProperty("market") val market: String,
    @JsonProperty("locale") val locale: String,
    @JsonProperty("externalReference") val externalReference: String,
)
