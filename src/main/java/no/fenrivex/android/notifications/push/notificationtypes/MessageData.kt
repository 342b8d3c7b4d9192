/*
 * Holds one message's optional text, its attachment, a timestamp and an optional sender.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import androidx.core.app.Person

data class MessageData(val text: String?, val attachmentData: AttachmentData,
                                   val timestamp: Long, val person: Person?) {

    /**
     * Reads only the flag, not the attachment type.
     */
    fun hasAttachment(): Boolean {
        return attachmentData.hasAttachment
    }
}
