/*
 * Jackson models for a page of the user's own reviews. Each item wraps a trade with an optional
 * review, an optional reply, a status and a disputed flag, and unknown JSON fields are ignored
 * throughout. Fields declared with defaults may be absent from the JSON, while fields without a
 * default are expected to be present.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/** One page of the user's own reviews (given, received or pending). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrivateFeedbackResponse(
    @param:JsonProperty("items")
    val items: List<PrivateFeedbackItemResponse> = emptyList(),
    @param:JsonProperty("paging")
    val paging: PagingResponse,
)

/** A trade with its review and the reply to it, when there are any; status EXPIRED when none can be given any more. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrivateFeedbackItemResponse(
    @param:JsonProperty("trade")
    val trade: Trade,
    @param:JsonProperty("status")
    val status: String? = null,
    @param:JsonProperty("disputed")
    val disputed: Boolean = false,
    @param:JsonProperty("review")
    val review: ReviewResponse? = null,
    @param:JsonProperty("reply")
    val reply: ReplyResponse? = null,
)

/**
 * A score, a role and an id are expected on every review, while the author's name, the date and
 * the text may be missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ReviewResponse(
    @param:JsonProperty("id")
    val id: String,
    @param:JsonProperty("score")
    val score: Float,
    @param:JsonProperty("authorName")
    val authorName: String? = null,
    @param:JsonProperty("role")
    val role: String,
    @param:JsonProperty("givenAt")
    val givenAt: Date? = null,
    @param:JsonProperty("text")
    val text: String? = null,
)

/**
 * Unlike a review, a reply is expected to carry its id, its text and its date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ReplyResponse(
    @param:JsonProperty("id")
    val id: String,
    @param:JsonProperty("text")
    val text: String,
    @param:JsonProperty("givenAt")
    val givenAt: Date,
)

/**
 * Shared with the public feedback response; the profile repository copies these four values into
 * PagingInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PagingResponse(
    @param:JsonProperty("page")
    val page: Int,
    @param:JsonProperty("pageCount")
    val pageCount: Int,
    @param:JsonProperty("totalCount")
    val totalCount: Int,
    @param:JsonProperty("pageSize")
    val pageSize: Int,
)
