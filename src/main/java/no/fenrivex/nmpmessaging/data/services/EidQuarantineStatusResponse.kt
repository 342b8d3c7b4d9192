/*
 * Jackson-mapped body of the Eid quarantine status reply. Only eidQuarantined is read, and unknown
 * JSON fields are ignored.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
public data class EidQuarantineStatusResponse(
  @field:JsonProperty("eidQuarantined")
  val eidQuarantined: Boolean,
)
