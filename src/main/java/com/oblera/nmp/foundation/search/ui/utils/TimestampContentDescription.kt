package com.oblera.nmp.foundation.search.ui.utils

import android.content.Context
import android.text.format.DateUtils

/**
 * What a screen reader says for a result's [timestamp] (epoch millis) shown as [formattedTime]: its full
 * date and time, or null when that is what the cell already shows.
 */
fun getTimestampContentDescription(context: Context, timestamp: Long, formattedTime: String): String? =
    DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        .takeIf { it != formattedTime }
