package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/** A button or link of the rewards pages: its text, where it leads and how it is drawn. */
data class Action(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("text") val text: String,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("link") val link: String? = null,
    @JsonProperty("type") val type: ActionType? = null,
    @JsonProperty("icon") val icon: String? = null,
    @JsonProperty("clientActionType") val clientActionType: ClientActionType? = null,
    @JsonProperty("confirmation") val confirmation: Confirmation? = null,
)
