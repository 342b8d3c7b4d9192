package no.fenrivex.adinput.data.managead.domain

import com.fasterxml.jackson.annotation.JsonProperty

/** An action the backend offers on an ad (such as buying more visibility): its button label and its info text. */
data class AdAction(
    @JsonProperty("label") val label: String,
    @JsonProperty("info") val info: String? = null,
)
