package no.fenrivex.nmpmessaging.data

import android.net.Uri

/** A file sent with a message: stored on the server under [objectId], or still on the device at [fileUri]. */
data class MessageItemAttachment(
    val objectId: String,
    val contentType: String,
    val name: String? = null,
    val fileUri: Uri? = null,
) {
    val isImage: Boolean get() = contentType.startsWith("image/")
}

/** What a message's type field holds. */
enum class MessageType(val label: String) {
    TEXT("TEXT"),
    SYSTEM("SYSTEM"),
    LOCATION("LOCATION"),
}

/** The state of the reply being sent. */
enum class MessageStatus(val label: String) {
    SENDING("SENDING"),
    ERROR("ERROR"),
}

/**
 * Where a message stands among its neighbours in the newest-first list: whether the next older
 * message is from the same sender ([isSameGroup]) and close enough in time to share its time
 * ([isSameTimeline]), and whether it ends its group.
 */
data class MessageGroup(
    val isSameGroup: Boolean,
    val sameTimeline: Boolean,
    val isLastMessageInGroup: Boolean,
) {
    fun isSameTimeline(): Boolean = sameTimeline
}

/** Whether a text is a few emoji alone, shown large in a bubble. */
object BigEmojiDetector {
    private const val MAX_EMOJI = 3

    fun isBigEmoji(text: String): Boolean {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return false
        var count = 0
        var i = 0
        while (i < trimmed.length) {
            val codePoint = trimmed.codePointAt(i)
            val type = Character.getType(codePoint)
            val isEmojiPart = type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt() ||
                codePoint == 0x200D || codePoint in 0xFE00..0xFE0F || codePoint in 0x1F3FB..0x1F3FF
            if (!isEmojiPart && !Character.isWhitespace(codePoint)) return false
            if (type == Character.OTHER_SYMBOL.toInt()) count++
            i += Character.charCount(codePoint)
        }
        return count in 1..MAX_EMOJI
    }
}

/** A sold or otherwise marked ad: the ribbon's text and its colour name. */
data class AdStatus(
    val text: String,
    val ribbonColor: String,
)
