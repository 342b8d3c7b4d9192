package no.fenrivex.nmpmessaging.conversation

import android.net.Uri
import java.util.Locale
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.isPresent

/** What a conversation screen opens with; only a conversation id, or an item and a partner for a first message. */
data class ConversationArgs(
    val conversationId: String?,
    val partnerId: String? = null,
    val partnerName: String? = null,
    val partnerImage: String? = null,
    val memberSince: Int? = null,
    val isEidVerified: Boolean = false,
    val ratingCount: Int? = null,
    val ratingScore: String? = null,
    val isAnonymous: Boolean = false,
    val itemId: String? = null,
    val itemType: String? = null,
    val mode: ConversationMode = ConversationMode.Conversation(),
)

/** The ad whose conversations a group screen lists. */
data class ConversationGroupArgs(val itemId: String, val itemType: String)

/** The ad of a conversation, while it loads and once loaded or failed. */
sealed interface ConversationAdState<out T> {
    data object Loading : ConversationAdState<Nothing>

    data class Success<T>(val ad: T) : ConversationAdState<T>

    data class Error(val exception: Throwable) : ConversationAdState<Nothing>
}

/** The messages of a conversation, newest first. */
sealed interface ConversationState<out T> {
    data object Loading : ConversationState<Nothing>

    data class Success<T>(val messages: T) : ConversationState<T>

    data class Error(val throwable: Throwable) : ConversationState<Nothing>
}

data class ConversationUiState(
    val itemType: String?,
    val itemId: String?,
    val mode: ConversationMode,
    val conversationId: String?,
    val partner: Partner,
    val locale: Locale,
    val adState: ConversationAdState<Ad> = ConversationAdState.Loading,
    val isBlocked: Boolean = false,
    val canLoadMore: Boolean = false,
    val reply: MessageItem? = null,
    val messageDraft: String = "",
    val messageDraftAttachmentUri: Uri? = null,
    val allowedFileTypes: List<String> = emptyList(),
    val maxFileSize: Long = 0,
) {
    val supportedFileTypes: List<String> get() = allowedFileTypes
    val maxFileSizeBytes: Long get() = maxFileSize

    fun isPartnerBlocked(): Boolean = isBlocked || !partner.isPresent()

    fun isConversationMode(): Boolean = mode is ConversationMode.Conversation
}

val ConversationUiState.isConversationMode: Boolean get() = isConversationMode()

/** The attachments shown in a conversation: their URLs, and local files cached under their object ids. */
interface AttachmentHandler {
    suspend fun getAttachmentUrl(objectId: String, maxWidth: Int): String?

    fun cacheUrl(objectId: String, path: String)

    fun getUrl(objectId: String): String?
}

/**
 * Groups a newest-first list: a message is in the same group as the next older one when both are
 * from the same side, and shares its time when they are within [SAME_TIMELINE_MILLIS].
 */
object MessageGroupHelper {
    private const val SAME_TIMELINE_MILLIS = 60_000L

    fun groupMessages(messages: List<MessageItem>): List<MessageItem> = messages.mapIndexed { index, message ->
        val older = messages.getOrNull(index + 1)
        val newer = messages.getOrNull(index - 1)
        val sameGroup = older != null && older.outgoing == message.outgoing && older.type == message.type
        val sameTimeline = sameGroup && older?.date != null && message.date != null &&
            message.date.time - older.date.time < SAME_TIMELINE_MILLIS
        val lastInGroup = newer == null || newer.outgoing != message.outgoing
        message.copy(grouping = no.fenrivex.nmpmessaging.data.MessageGroup(sameGroup, sameTimeline, lastInGroup))
    }
}
