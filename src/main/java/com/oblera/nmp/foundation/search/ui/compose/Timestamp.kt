package com.oblera.nmp.foundation.search.ui.compose

/** When a result was published: a text the server already formatted, or a time in milliseconds that the cell formats. */
sealed class Timestamp {
    data class TimestampString(val timestampString: String) : Timestamp()
    data class TimestampLong(val timestamp: Long) : Timestamp()
}
