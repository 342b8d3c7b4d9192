package no.fenrivex.androidutils.ui

import android.content.Context
import java.time.Instant
import java.time.format.DateTimeParseException

/** How long ago an ISO-8601 instant ("2024-05-01T12:00:00Z") was, as [DateUtils.formatTime] shows it; empty when unreadable. */
fun instantStringAsTimePastDisplay(instant: String, context: Context): String =
    try {
        DateUtils.formatTime(context.resources, Instant.parse(instant).toEpochMilli(), 7).orEmpty()
    } catch (e: DateTimeParseException) {
        ""
    }
