package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

/** Tracking data of a feedback request: where on the page the request was made. */
data class Tracking(
    @JsonProperty("position") val position: String?,
)
