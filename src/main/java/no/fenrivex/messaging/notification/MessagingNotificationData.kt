/*
 * Holds the conversation data a messaging notification is built from: partner details, subject,
 * and the messages with their dates and attachments.
 */
package no.fenrivex.messaging.notification

import java.util.Date

data class MessagingNotificationData(
    val id: String,
    val subject: String? = null,
    val partnerId: String? = null,
    val partnerName: String? = null,
    val partnerImageUrl: String? = null,
) {
    // Kept outside the constructor so it is not part of equals/hashCode/copy
    var messages: List<Message>? = null

    data class Message(
        val text: String? = null,
        val outgoing: Boolean? = null,
        val date: Date? = null,
        val attachments: List<Attachment> = emptyList(),
    ) {
        data class Attachment(val objectId: String, val contentType: String) {
            /**
             * Matches any content type containing "image", such as image/png or image/jpeg.
             */
            fun isImage(): Boolean {
                return contentType.contains("image")
            }
        }
        /**
         * A missing date yields 0, so such a message never counts as newer than the notification's
         * initial stored timestamp.
         */
        val timestamp: Long
            get() = date?.time ?: 0L
    }

}
