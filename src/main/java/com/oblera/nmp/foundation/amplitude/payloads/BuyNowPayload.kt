/*
 * Jackson-bound content for the buy-now experiment, where only callout may be absent.
 */
package com.oblera.nmp.foundation.amplitude.payloads

import com.fasterxml.jackson.annotation.JsonProperty

data class BuyNowPayload(
  @JsonProperty("title") val title: String,
  @JsonProperty("text") val text: String,
  @JsonProperty("details") val details: List<Detail>,
  @JsonProperty("callout") val callout: String?,
)
