package no.fenrivex.recommerce.adinput.adsummary.model

import com.fasterxml.jackson.annotation.JsonProperty

/** The link to the ad's transaction status, with the label its button shows. */
data class SeeStatusAction(
    @JsonProperty("label")
    val label: String,
    @JsonProperty("url")
    val url: String,
)
