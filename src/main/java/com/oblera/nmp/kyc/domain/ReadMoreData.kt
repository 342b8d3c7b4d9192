package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

/** The "read more" link of a KYC announcement. */
data class ReadMoreData(
    @JsonProperty("title") val title: String,
    @JsonProperty("url") val url: String,
)
