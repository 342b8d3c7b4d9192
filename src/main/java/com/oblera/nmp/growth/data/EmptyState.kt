package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/** What a rewards or challenges list shows when it has nothing: a heading and a line of text. */
data class EmptyState(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
)

/** A notice at the top of a rewards page: its Warp alert style, heading, text and optional action. */
data class BroadcastSection(
    @JsonProperty("style") val style: String? = null,
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("action") val action: Action? = null,
)
