package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

/** A reply to a received review. */
data class ReplyBody(
    @get:JsonProperty("text")
    val text: String,
)

/** A dispute of a received review. */
data class DisputeBody(
    @get:JsonProperty("sensitive")
    val sensitive: Boolean,
    @get:JsonProperty("tradeHappened")
    val tradeHappened: Boolean,
    @get:JsonProperty("comment")
    val comment: String,
)
