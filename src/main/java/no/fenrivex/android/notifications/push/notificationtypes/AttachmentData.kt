/*
 * Holds attachment flags and ids, plus a mutable bitmap slot that starts empty.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.graphics.Bitmap

import java.util.Optional

data class AttachmentData (val hasAttachment: Boolean, val type: String?, val objectId: String?) {
    var imageBitmap: Optional<Bitmap> = Optional.empty()

    fun isImage(): Boolean {
        // A null type gives false, and "image/png" matches by substring.
        return hasAttachment && type?.contains("image") ?: false
    }
}
