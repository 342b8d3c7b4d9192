package no.fenrivex.androidutils.ui

import android.content.res.Resources
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Dates as the app shows them, in the device's language and time zone. */
object DateUtils {

    private fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** Reads an ISO-8601 date-time ("2024-05-01T12:00:00Z") or date ("2024-05-01"); null when unreadable. */
    @JvmStatic
    fun parseIsoDate(text: String?): Date? {
        if (text.isNullOrBlank()) return null
        return try {
            Date.from(OffsetDateTime.parse(text).toInstant())
        } catch (e: DateTimeParseException) {
            try {
                Date.from(LocalDate.parse(text.take(10)).atStartOfDay(ZoneId.systemDefault()).toInstant())
            } catch (e: DateTimeParseException) {
                null
            }
        }
    }

    /** Reads a "yyyy-MM-dd" date; null when unreadable. */
    @JvmStatic
    fun parseDate(text: String?): Date? = try {
        text?.let { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).apply { isLenient = false }.parse(it) }
    } catch (e: ParseException) {
        null
    }

    @JvmStatic
    fun toDisplayDate(date: Date): String = format("dd.MM.yyyy", date)

    @JvmStatic
    fun toDisplayDate(isoDate: String): String? = parseIsoDate(isoDate)?.let(::toDisplayDate)

    @JvmStatic
    fun toDateAndTime(date: Date): String = format("dd.MM.yyyy HH:mm", date)

    @JvmStatic
    fun toDateAndTime(isoDate: String): String? = parseIsoDate(isoDate)?.let { toDateAndTime(it) }

    @JvmStatic
    fun toTimeOfDay(date: Date): String = format("HH:mm", date)

    @JvmStatic
    fun toDayName(date: Date): String = format("EEEE", date)

    @JvmStatic
    fun toDayOfMonth(date: Date): String = format("d", date)

    @JvmStatic
    fun toMonthShortened(date: Date): String = format("MMM", date)

    @JvmStatic
    fun toMonthAndYear(date: Date): String = format("MMMM yyyy", date)

    @JvmStatic
    fun toDateAndMonth(date: Date): String = format("d. MMMM", date)

    /** A viewing's day in short, such as "Fri 3. May". */
    @JvmStatic
    fun toViewingDateShort(date: Date): String = format("EEE d. MMM", date)

    /** Sets the calendar to the start of its day. */
    @JvmStatic
    fun clearTime(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun isSameDayAs(date1: Date, date2: Date): Boolean = format("yyyyMMdd", date1) == format("yyyyMMdd", date2)

    @JvmStatic
    fun isTodayOrInTheFuture(date: Date): Boolean {
        val today = Calendar.getInstance().apply { clearTime(this) }
        return !date.before(today.time)
    }

    /**
     * How long ago [timestamp] (epoch millis) was, such as "5 min ago", while it is at most
     * [maxDays] days old; its date after that; null for no timestamp (0 or less).
     */
    @JvmStatic
    fun formatTime(resources: Resources, timestamp: Long, maxDays: Int): String? {
        if (timestamp <= 0) return null
        val now = System.currentTimeMillis()
        return if (now - timestamp <= TimeUnit.DAYS.toMillis(maxDays.toLong())) {
            android.text.format.DateUtils.getRelativeTimeSpanString(timestamp, now, android.text.format.DateUtils.MINUTE_IN_MILLIS).toString()
        } else {
            toDisplayDate(Date(timestamp))
        }
    }

    /** [timestamp] (epoch millis) in short: the time for today, else the day and month. */
    @JvmStatic
    fun formatCompactTime(resources: Resources, timestamp: Long): String {
        val date = Date(timestamp)
        return if (isSameDayAs(date, Date())) toTimeOfDay(date) else format("d. MMM", date)
    }
}
