/*
 * Builds a FileMetaData for a Uri. A file-scheme Uri is read through DocumentFile. Any other Uri
 * is queried through the ContentResolver, which gives the MIME type from getType and the name and
 * size from the OpenableColumns of the first row. A null or empty cursor yields null, and a failed
 * cursor read is rethrown as an IllegalStateException.
 */
@file:JvmName("FileMetaDataKt")

package no.fenrivex.android.ui.util.file

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.documentfile.provider.DocumentFile
import java.io.File

/**
 * Recycle is suppressed because use closes the cursor below.
 */
@SuppressLint("Recycle")
fun getFileMetaData(context: Context, uri: Uri): FileMetaData? {
    val metaData = FileMetaData()

    if (uri.scheme == ContentResolver.SCHEME_FILE) {
        val documentFile = uri.path?.let { DocumentFile.fromFile(File(it)) }
        metaData.displayName = documentFile?.name
        // A null path or a missing file gives 0 here, while the query branch uses -1 for an
        // unknown size.
        metaData.size = documentFile?.length() ?: 0L
        metaData.mimeType = documentFile?.type
    } else {
        val returnCursor = context.contentResolver.query(
            uri,
            null,
            null,
            null,
            null
        )
        // The type is set before the null check, but a null cursor still discards it by returning
        // null.
        metaData.mimeType = context.contentResolver.getType(uri)
        if (returnCursor == null) {
            return null
        }
        returnCursor.use { cursor ->
            try {
                // moveToFirst() returns false if the cursor has 0 rows. Very handy for
                // "if there's anything to look at, look at it" conditionals.
                if (cursor.moveToFirst()) {
                    // Note it's called "Display Name". This is
                    // provider-specific, and might not necessarily be the file name.
                    val displayNameColumnIndex =
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)

                    metaData.displayName = if (displayNameColumnIndex >= 0
                        && cursor.isNull(displayNameColumnIndex).not()
                    ) {
                        cursor.getString(displayNameColumnIndex)
                    } else {
                        null
                    }

                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // -1 marks an absent or null SIZE column, which keeps it distinct from the 0
                    // default.
                    metaData.size =
                        if (sizeIndex >= 0 && cursor.isNull(sizeIndex).not()) {
                            cursor.getLong(sizeIndex)
                        } else {
                            -1L
                        }
                } else {
                    return null
                }
            } catch (e: Exception) {
                // onActivityResult and uploadFileWithMultipart catch this, but uploadFile calls
                // this outside its Single, so there it reaches the caller directly.
                throw java.lang.IllegalStateException(e)
            }
        }
    }
    return metaData
}
