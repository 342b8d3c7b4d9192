/*
 * Builds typed push messages from a data payload or a stored row. Both fromData and toPushMessage
 * pick the subtype by NotificationType and return null for any type without one, so only FINNBOX
 * yields a message.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDb

/** A received push message, read from the message's data payload (keys named as the fields) or from [PushMessageDb]. */
sealed class PushMessage {
    abstract val referenceId: String
    abstract val adId: String?
    abstract val actionUrl: String?
    abstract val trackingId: String
    abstract val timestamp: Long
    abstract val ui: Ui

    data class Ui(
        val title: String,
        val body: String? = null,
        val caption: String? = null,
        val footer: String? = null,
        val imageLabel: String? = null,
        val strikethroughImageLabel: String? = null,
        val richBody: String? = null,
        val imageUrl: String? = null,
    )

    /** A new message in a conversation ([NotificationType.FINNBOX]). */
    data class Inbox(
        override val referenceId: String,
        override val adId: String?,
        override val actionUrl: String?,
        override val trackingId: String,
        override val timestamp: Long,
        override val ui: Ui,
        val conversationId: String?,
    ) : PushMessage()

    companion object {
        fun fromData(type: NotificationType, data: Map<String, String>): PushMessage? {
            // The title is required: a payload without one gives null before anything else is
            // read.
            val ui = Ui(
                title = data["title"] ?: return null,
                body = data["body"],
                caption = data["caption"],
                footer = data["footer"],
                imageLabel = data["imageLabel"],
                strikethroughImageLabel = data["strikethroughImageLabel"],
                richBody = data["richBody"],
                imageUrl = data["imageUrl"],
            )
            // A missing referenceId also makes the whole payload null.
            val referenceId = data["referenceId"] ?: return null
            // A missing or non-numeric timestamp, such as "abc", falls back to the current time in
            // milliseconds.
            val timestamp = data["timestamp"]?.toLongOrNull() ?: System.currentTimeMillis()
            return when (type) {
                // A missing trackingId becomes an empty string, because the field can't be null.
                NotificationType.FINNBOX -> Inbox(referenceId, data["adId"], data["actionUrl"], data["trackingId"].orEmpty(), timestamp, ui, data["conversationId"])
                else -> null
            }
        }
    }
}

fun PushMessageDb.toPushMessage(): PushMessage? {
    // The arguments are positional, so this order must match Ui's parameters, or the texts land in
    // the wrong fields.
    val ui = PushMessage.Ui(title, body, caption, footer, imageLabel, strikethroughImageLabel, richBody, imageUrl)
    return when (notificationType) {
        // PushMessageRepository's mapNotNull drops the rows whose type gives null here.
        NotificationType.FINNBOX -> PushMessage.Inbox(referenceId, adId, actionUrl, trackingId, timestamp, ui, conversationId)
        else -> null
    }
}
