package com.oblera.nmp.foundation.util.adType

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Holds the JSON reply for an ad, and canonicalUrl may be null.
 */
internal data class AdRedirect(
    @JsonProperty("adViewType") val adType: String,
    @JsonProperty("canonicalUrl") val canonicalUrl: String?,
)
