package no.fenrivex.android.ui.util.file

import android.net.Uri

/** A file the user picked: where it is, its type and its name, when the provider tells them. */
data class FilePickerData(
    val uri: Uri,
    val mimeType: String?,
    val displayName: String?,
) {
    /** The uploaders' names for the same facts. */
    val fileName: String? get() = displayName
    val mediaType: String? get() = mimeType
    val filePath: String? get() = uri.path
}
