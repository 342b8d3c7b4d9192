package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

/** The price as the server formats it. */
data class Price(
    @JsonProperty("value")
    val value: String?,
)
