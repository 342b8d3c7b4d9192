package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.datetime.Instant

/** Reads the server's ISO-8601 dates; null when unreadable. */
fun toInstantInUtc(date: String): Instant? = runCatching { Instant.parse(date) }.getOrNull()

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationMessageAttachment(
    val objectId: String,
    val contentType: String,
    val name: String? = null,
)

/** A message as the server keeps it; type is TEXT, SYSTEM or LOCATION. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationMessage(
    val id: String? = null,
    val type: String = "TEXT",
    val text: String = "",
    val outgoing: Boolean? = null,
    val partnerRead: Boolean? = null,
    val date: String? = null,
    val attachments: List<ConversationMessageAttachment>? = null,
    val typeProperties: Map<String, Any>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationMessagesResult(val messages: List<ConversationMessage> = emptyList())

data class ReplyConversationRequest(
    val text: String,
    val type: String,
    val attachments: List<ConversationMessageAttachment>? = null,
)

data class CreateConversationItem(val id: String, val type: String)

data class CreateConversationMessage(
    val text: String,
    val type: String,
    val attachments: List<ConversationMessageAttachment>? = null,
)

data class CreateConversationRequest(
    val item: CreateConversationItem,
    val partnerId: String,
    val message: CreateConversationMessage,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class CreateConversationResponse(
    val conversationId: String,
    val messages: List<ConversationMessage> = emptyList(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class MessagingConfigurationResponse(
    val supportedContentTypes: List<String> = emptyList(),
    val maxFileSizeBytes: Long = 0,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationAttachmentResult(val url: String)

/** Where and how to upload one attachment: the object id it will have and the URL to PUT it to. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationUploadCredentials(
    val objectId: String,
    val uploadUrl: String,
)

/** The ids of the user's conversations about one item. */
class AdConversationIdResponse : ArrayList<String>()

/** A conversation of the user about one item, as the pick-buyer list shows it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InboxConversation(
    val conversationId: String,
    val partnerId: String? = null,
    val partnerName: String? = null,
)

/** The user's conversations about one item, newest first, with the item as the server describes it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InboxConversationGroupResult(
    val itemId: String,
    val itemType: String,
    val ad: AdsProviderResults.AdResult? = null,
    val conversations: List<ConversationResult> = emptyList(),
    val totalUnseenCounter: Int = 0,
    val totalNumberOfConversations: Int = 0,
    @field:com.fasterxml.jackson.annotation.JsonProperty("lastMessageDate")
    private val _lastMessageDate: String? = null,
) {
    val lastMessageDate: Instant? get() = _lastMessageDate?.let(::toInstantInUtc)
}

/** Ads as the ad provider describes them to messaging. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdsProviderResults(val ads: List<AdResult> = emptyList()) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class AdResult(
        val adId: String,
        val adType: String,
        val title: String? = null,
        val imageUrl: String? = null,
        val price: String? = null,
        val status: String? = null,
        val isOwner: Boolean = false,
        val url: String? = null,
        val category: String? = null,
        val vertical: String? = null,
        val button: Button? = null,
    )

    /** A call to action on the ad bar, such as "Buy" with the link it opens. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Button(val text: String, val androidUrl: String? = null, val tracking: Map<String, Any>? = null)
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class BlockedResult(val isBlocked: Boolean = false)

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnreadCountResult(val unreadCount: Int = 0)

/** The ad's button is offered only in a conversation with a known partner, and only when it has a text. */
fun shouldShowButton(button: AdsProviderResults.Button, partnerId: Long?): Boolean =
    partnerId != null && button.text.isNotBlank()
