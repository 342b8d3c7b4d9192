package no.fenrivex.android.candidateprofile.data.cvparsing

import android.content.Context
import android.net.Uri
import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/** Allowed file formats for CV Parsing API. */
internal val CV_PARSING_ALLOWED_EXTENSIONS = setOf("pdf", "docx", "doc", "rtf", "odt", "txt")

private const val POLL_INTERVAL_MS = 2000L
/**
 * 15 attempts at 2000 ms intervals give roughly 30 seconds of polling.
 */
private const val MAX_POLL_ATTEMPTS = 15 // ~30s total polling window
private const val MAX_CONSECUTIVE_ERRORS = 3
private const val CONSECUTIVE_NULL_THRESHOLD = 2

/** Why a CV could not be read into the profile. */
sealed class CVParsingException(message: String) : Exception(message) {
    class InvalidFileType : CVParsingException("invalid file type")
    class Failed : CVParsingException("parsing failed")
    class Timeout : CVParsingException("parsing timed out")
}

/**
 * Sends a CV file to the job profile's parsing service and waits for it to fill the profile: it
 * asks for the job's status every POLL_INTERVAL_MS, up to MAX_POLL_ATTEMPTS times, and gives up after
 * MAX_CONSECUTIVE_ERRORS failed asks in a row or CONSECUTIVE_NULL_THRESHOLD answers without a status.
 */
class CVParsingRepository(private val service: CVParsingService, private val context: Context) {
    suspend fun parseCV(uri: Uri, fileName: String, onUploaded: () -> Unit): Either<Throwable, Unit> {
        if (fileName.substringAfterLast('.', "").lowercase() !in CV_PARSING_ALLOWED_EXTENSIONS) {
            return CVParsingException.InvalidFileType().left()
        }
        val bytes = withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }
            ?: return CVParsingException.Failed().left()
        val job = service.uploadCV(fileName, bytes.toRequestBody()).getOrElse { return it.left() }
        onUploaded()
        var errors = 0
        var nulls = 0
        repeat(MAX_POLL_ATTEMPTS) {
            delay(POLL_INTERVAL_MS)
            service.getCVParsingStatus(job.id.orEmpty()).fold(
                { if (++errors >= MAX_CONSECUTIVE_ERRORS) return it.left() },
                { status ->
                    errors = 0
                    when (status.status) {
                        "DONE" -> return Unit.right()
                        "FAILED" -> return CVParsingException.Failed().left()
                        null -> if (++nulls >= CONSECUTIVE_NULL_THRESHOLD) return CVParsingException.Failed().left()
                        else -> nulls = 0
                    }
                },
            )
        }
        return CVParsingException.Timeout().left()
    }
}
