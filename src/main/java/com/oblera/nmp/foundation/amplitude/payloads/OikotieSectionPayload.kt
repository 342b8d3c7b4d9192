/*
 * Jackson binding of the Oikotie section payload, where JSON "description" fills location.
 */
package com.oblera.nmp.foundation.amplitude.payloads

import com.fasterxml.jackson.annotation.JsonProperty

data class OikotieSectionPayload(
  @field:JsonProperty("description") val location: String?,
)
