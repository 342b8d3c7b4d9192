/*
 * Opens the calendar's insert screen with a new event prefilled from the arguments, started
 * through ActivityUtils.safeStartActivity.
 */
package com.oblera.nmp.realestate.search.actions

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import kotlinx.datetime.Instant
import no.fenrivex.androidutils.ActivityUtils

/** Opens the calendar app with a new event for a viewing from [beginTime] to [endTime] at [location]. */
fun Context.createCalendarEvent(title: String, description: String, beginTime: Instant, endTime: Instant, location: String) {
    // The begin and end extras take epoch milliseconds, so both Instants are converted with
    // toEpochMilliseconds.
    val intent = Intent(Intent.ACTION_INSERT)
        .setData(CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.Events.TITLE, title)
        .putExtra(CalendarContract.Events.DESCRIPTION, description)
        .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.toEpochMilliseconds())
        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.toEpochMilliseconds())
    ActivityUtils.safeStartActivity(this, intent)
}
