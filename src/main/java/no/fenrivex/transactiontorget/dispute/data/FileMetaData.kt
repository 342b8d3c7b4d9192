package no.fenrivex.transactiontorget.dispute.data

import android.net.Uri

/** A file the user attaches to a dispute: where it is read from, the name it is sent under and its MIME type. */
data class FileMetaData(
    val fileUri: Uri,
    val fileName: String,
    val mimeType: String?,
)
