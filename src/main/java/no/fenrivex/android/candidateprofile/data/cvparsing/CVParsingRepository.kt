package no.fenrivex.android.candidateprofile.data.cvparsing

/** Allowed file formats for CV Parsing API. */
internal val CV_PARSING_ALLOWED_EXTENSIONS = setOf("pdf", "docx", "doc", "rtf", "odt", "txt")

private const val POLL_INTERVAL_MS = 2000L
/**
 * 15 attempts at 2000 ms intervals give roughly 30 seconds of polling.
 */
private const val MAX_POLL_ATTEMPTS = 15 // ~30s total polling window
private const val MAX_CONSECUTIVE_ERRORS = 3
private const val CONSECUTIVE_NULL_THRESHOLD = 2
