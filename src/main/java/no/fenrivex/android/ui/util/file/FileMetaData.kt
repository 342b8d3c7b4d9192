/*
 * A mutable holder that getFileMetaData fills with a Uri's name, MIME type and size.
 */
package no.fenrivex.android.ui.util.file

class FileMetaData {
    var displayName: String? = null
    var mimeType: String? = null
    var size: Long = 0L
    override fun toString(): String {
        return "name : $displayName size : $size mime : $mimeType"
    }
}
