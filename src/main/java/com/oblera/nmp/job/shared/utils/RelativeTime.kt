package com.oblera.nmp.job.shared.utils

import android.content.Context
import android.text.format.DateUtils

/** How long ago [timestamp] (epoch millis) was, in the device's words (e.g. "5 minutes ago"). */
fun parseTimestampToRelativeTime(context: Context, timestamp: Long): String =
    DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
