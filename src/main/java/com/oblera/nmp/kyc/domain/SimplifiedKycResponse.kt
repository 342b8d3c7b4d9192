package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

/** Whether the user may take the simplified KYC and whether eID must still come first. */
data class SimplifiedKycResponse(
    @JsonProperty("simplifiedKyc") val simplifiedKyc: Boolean = false,
    @JsonProperty("mustEidFirst") val mustEidFirst: Boolean = true,
)
