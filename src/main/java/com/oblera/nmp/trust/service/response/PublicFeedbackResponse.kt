/*
 * Jackson models for a page of the reviews a user received as anyone sees them, read by the
 * profile repository into Profile.Review entries with PagingInfo. Unknown fields are ignored, and
 * paging reuses the PagingResponse of the private listing.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/** One page of the reviews a user received, as anyone may see them. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PublicFeedbackResponse(
    @param:JsonProperty("items")
    val items: List<PublicFeedbackItemResponse> = emptyList(),
    @param:JsonProperty("paging")
    val paging: PagingResponse,
)

/**
 * The feedback id, the author's user id, the role and the score are expected on every item; the
 * rest may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PublicFeedbackItemResponse(
    @param:JsonProperty("feedbackId")
    val feedbackId: String,
    @param:JsonProperty("authorUserId")
    val authorUserId: String,
    @param:JsonProperty("authorName")
    val authorName: String? = null,
    @param:JsonProperty("role")
    val role: String,
    @param:JsonProperty("score")
    val score: Float,
    @param:JsonProperty("text")
    val text: String? = null,
    @param:JsonProperty("givenAt")
    val givenAt: Date? = null,
    @param:JsonProperty("reply")
    val reply: PublicReplyResponse? = null,
)

/**
 * Only the text is expected; the JSON field authorAvatarUrl is read into avatarUrl.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PublicReplyResponse(
    @param:JsonProperty("authorName")
    val authorName: String? = null,
    @param:JsonProperty("authorAvatarUrl")
    val avatarUrl: String? = null,
    @param:JsonProperty("text")
    val text: String,
    @param:JsonProperty("givenAt")
    val givenAt: Date? = null,
)
