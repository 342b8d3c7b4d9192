package no.fenrivex.realestate.viewings

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import no.fenrivex.androidutils.ActivityUtils

/**
 * Opens the calendar app with a new event for the viewing [viewing] of the ad [adId] at [location], on [bookingDate]
 * from [startTime] to [endTime] ("HH:mm"); without a date or a time the event has the day or the time left open.
 */
fun createCalendarEvent(
    context: Context,
    viewing: String,
    location: String?,
    startTime: String?,
    endTime: String?,
    bookingDate: Date?,
    adId: String,
) {
    fun at(time: String?): Long? {
        val day = bookingDate ?: return null
        val clock = time?.let { runCatching { SimpleDateFormat("HH:mm", Locale.ROOT).parse(it) }.getOrNull() } ?: return null
        val hours = Calendar.getInstance().apply { this.time = clock }
        return Calendar.getInstance().apply {
            this.time = day
            set(Calendar.HOUR_OF_DAY, hours.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, hours.get(Calendar.MINUTE))
        }.timeInMillis
    }
    val intent = Intent(Intent.ACTION_INSERT)
        .setData(CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.Events.TITLE, viewing)
        .putExtra(CalendarContract.Events.DESCRIPTION, "https://www.fenrivex.no/realestate/ad/$adId")
        .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
    (at(startTime) ?: bookingDate?.time)?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it) }
    at(endTime)?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it) }
    ActivityUtils.safeStartActivity(context, intent)
}
