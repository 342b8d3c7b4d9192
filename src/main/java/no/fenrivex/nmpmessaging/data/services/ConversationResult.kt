/*
 * Holds one conversation summary read from JSON by Jackson: its id and subject, the partner's
 * profile and rating, the linked item, and details of the latest message. A raw date string is
 * turned into an Instant when the object is built, and the message list is attached afterwards.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.datetime.Instant

/**
 * Four fields have no default (preview, outgoing flag, attachment count, unseen counter);
 * userStatus falls back to PRESENT and isEidVerified to false when not supplied.
 */
data class ConversationResult(

    @field:JsonProperty("conversationId")
    val id: String? = null,

    @field:JsonProperty("subject")
    val subject: String? = null,


    // partner
    @field:JsonProperty("partnerId")
    val partnerId: String? = null,

    @field:JsonProperty("partnerName")
    val partnerName: String? = null,

    @JsonProperty("partnerProfilePictureUrl")
    val partnerImageUrl: String? = null,

    @JsonProperty("partnerMemberSince")
    val partnerMemberSince: Int? = null,

    @JsonProperty("partnerRatingScore")
    val partnerRatingScore: String? = null,

    @JsonProperty("partnerRatingCount")
    val partnerRatingCount: Int? = null,

    @JsonProperty("isEidVerified")
    val isEidVerified: Boolean? = false,

    // item
    @field:JsonProperty("itemId")
    val itemId: String? = null,

    @field:JsonProperty("itemType")
    val itemType: String? = null,

    // latest messages
    val lastMessagePreview: String?,

    val lastMessageOutgoing: Boolean?,

    @field:JsonProperty("lastMessageAttachmentsCount")
    val lastMessageAttachmentsCount: Int,

    @field:JsonProperty("unseenCounter")
    val unseenCounter: Int,

    @field:JsonProperty("lastMessageDate")
    private val _lastMessageDate: String? = null,

    @field:JsonProperty("userStatus")
    val userStatus: UserStatus = UserStatus.PRESENT,
) {

    /**
     * Declared in the body, so it is left out of the data class's equals, hashCode, copy and
     * toString, and stays null until assigned.
     */
    var messages: List<ConversationMessage>? = null

    /**
     * Computed once at construction with toInstantInUtc; it is null when no date string was
     * supplied.
     */
    val lastMessageDate: Instant? = _lastMessageDate?.let { toInstantInUtc(it) }
}
