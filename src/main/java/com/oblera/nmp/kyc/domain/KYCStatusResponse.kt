/*
 * Jackson-mapped status reply holding a status string and the TinkOptions read from tinkOptions.
 */
package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

data class KYCStatusResponse(
    @JsonProperty("status") val status: String,
    @JsonProperty("tinkOptions") val tinkOptions: TinkOptions,
)
