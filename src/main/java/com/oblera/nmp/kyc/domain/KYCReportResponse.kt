/*
 * Jackson-mapped report reply that ties a user ID and report ID to their KycData.
 */
package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

data class KYCReportResponse(
    @JsonProperty("userId") val userId: String,
    @JsonProperty("reportId") val reportId: String,
    @JsonProperty("kycData") val kycData: KycData
)
