/*
 * Jackson-bound entry of the buy-now payload's details list, holding one title.
 */
package com.oblera.nmp.foundation.amplitude.payloads

import com.fasterxml.jackson.annotation.JsonProperty

data class Detail(
  @field:JsonProperty("title") val title: String,
)
