/*
 * Holds one chat message for display and derives convenience values from its raw fields: the first
 * attachment, system and location fields read from typeProperties, a big-emoji flag and whether a
 * timestamp is shown. Each derived value is computed once in the constructor, so copy() recomputes
 * them from the new arguments. The companion builds a system preview that stores its fields under
 * the same keys these getters read.
 */
package no.fenrivex.nmpmessaging.data

import android.os.Build
import androidx.compose.runtime.internal.StabilityInferred
import java.util.Date

@StabilityInferred(parameters = 0)
data class MessageItem(
    val id: String? = null,
    val date: Date? = null,
    val type: String,
    val text: String,
    val status: String = "",
    val outgoing: Boolean? = null,
    val partnerRead: Boolean? = null,
    val attachments: List<MessageItemAttachment>? = null,
    val typeProperties: Map<String, Any>? = null,
    val grouping: MessageGroup? = null,
    val detectedLinks: List<LinkInfo> = emptyList()
) {
    /**
     * Null when attachments is null or empty; any further attachments are not reachable through
     * this value.
     */
    val attachment: MessageItemAttachment? = attachments?.firstOrNull()

    /**
     * Each read uses a safe cast, so a null map, a missing key or a non-String value such as a
     * number under "header" yields "" instead of throwing.
     */
    val systemMessageHeader: String = typeProperties?.get("header") as? String ?: ""
    val systemMessageText: String = typeProperties?.get("text") as? String ?: ""
    val systemMessageSubText: String = typeProperties?.get("subText") as? String ?: ""
    val systemMessageLabel: String = typeProperties?.get("label") as? String ?: ""
    val systemMessageLink: String = typeProperties?.get("link") as? String ?: ""

    /**
     * Unlike its neighbours this stays null when absent or not a String, so callers can tell no
     * image from an empty one.
     */
    val systemMessageImage: String? = typeProperties?.get("image") as? String
    val systemMessageType: String = typeProperties?.get("type") as? String ?: ""

    /**
     * Coordinates are kept as strings; a numeric latitude in the map fails the cast and becomes
     * "".
     */
    val locationMessageName: String = typeProperties?.get("name") as? String ?: ""
    val locationMessageLatitude: String = typeProperties?.get("latitude") as? String ?: ""
    val locationMessageLongitude: String = typeProperties?.get("longitude") as? String ?: ""
    val locationMessageAddress: String = typeProperties?.get("address") as? String ?: ""

    /**
     * Only text-type messages on API 28 or newer reach the detector; every other case is false.
     */
    val isBigEmoji: Boolean = type == MessageType.TEXT.label &&
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
        BigEmojiDetector.isBigEmoji(text)

    fun displayTime(): Boolean {
        // True unless grouping reports the same timeline; a null grouping shows the time.
        return !(grouping?.isSameTimeline() ?: false)
    }

    companion object {
        /** A system message for previews, its fields in typeProperties as the server sends them. */
        fun systemSystemMessagePreview(
            systemMessageHeader: String,
            systemMessageType: String,
            systemMessageLabel: String,
            systemMessageText: String,
            systemMessageSubText: String,
        ): MessageItem = MessageItem(
            type = MessageType.SYSTEM.label,
            text = systemMessageText,
            typeProperties = mapOf(
                "header" to systemMessageHeader,
                "type" to systemMessageType,
                "label" to systemMessageLabel,
                "text" to systemMessageText,
                "subText" to systemMessageSubText,
            ),
        )
    }
}
