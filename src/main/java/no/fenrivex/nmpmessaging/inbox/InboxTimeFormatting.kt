package no.fenrivex.nmpmessaging.inbox

import android.content.res.Resources
import java.util.Date
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.periodUntil
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toLocalDateTime
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.nmpmessaging.R

/**
 * Formats the given [Instant] to a human-friendly date string suitable for display next to a
 * conversation preview.
 *
 * Examples:
 * - 12:34 - date was today
 * - "Yesterday" - date was yesterday
 * - Tuesday - date was no more than 7 days ago
 * - 11. July - date was further back than 7 days, less than one year ago
 * - Last year - date was in the previous calendar year
 * - N years - date was two or more calendar years back
 *
 * For Finnish and Swedish the last two cases show the year instead.
 */
fun formatInstant(
    resources: Resources,
    instant: Instant,
    clock: Clock = Clock.System,
    dateFormatter: NmpDateFormatter
): String {
    val currentInstant = clock.now()
    // Uses the formatter's zone id so the calendar checks below agree with the dates it prints.
    val timeZone = TimeZone.of(dateFormatter.timeZone.id)
    val dateTimeThen = instant.toLocalDateTime(timeZone)
    val dateTimeNow = currentInstant.toLocalDateTime(timeZone)
    val daysSince = instant.periodUntil(other = currentInstant, timeZone = timeZone)
    val date = Date.from(instant.toJavaInstant())
    return when {
        isToday(instant, currentInstant, timeZone) -> dateFormatter.toTimeOfDay(date)
        isDayBefore(instant, currentInstant, timeZone) -> resources.getString(R.string.timeline_yesterday)
        // periodUntil counts elapsed time, not calendar days. For example, 23:00 two days ago seen
        // at 01:00 is a 1-day period, so it shows a day name here.
        daysSince.days in 1..7 && daysSince.years == 0 && daysSince.months == 0 -> dateFormatter.toShortDayName(date)
        isWithinPast11Months(dateTimeNow, dateTimeThen) -> dateFormatter.toDateAndMonthShort(date)
        dateTimeNow.year - 1 == dateTimeThen.year -> if (dateFormatter.isFinnishLanguage() || dateFormatter.isSwedishLanguage()) {
            dateFormatter.toYear(date)
        } else {
            resources.getString(R.string.timeline_last_year)
        }

        dateTimeNow.year - dateTimeThen.year > 1 -> if (dateFormatter.isFinnishLanguage() || dateFormatter.isSwedishLanguage()) {
            dateFormatter.toYear(date)
        } else {
            "${dateTimeNow.year - dateTimeThen.year} ${resources.getString(R.string.timeline_year)}"
        }

        else -> ""
    }
}

/**
 * Any date in the current year matches. A date from last year matches only in a later month, e.g.
 * now March, then July gives 3 - 7 = -4.
 */
private fun isWithinPast11Months(now: LocalDateTime, then: LocalDateTime): Boolean {
    val monthsSince = now.monthNumber - then.monthNumber
    val yearsSince = now.year - then.year
    return when {
        yearsSince == 0 -> true
        yearsSince == 1 -> monthsSince < 0
        else -> false
    }
}

private fun isToday(instant: Instant, now: Instant, timeZone: TimeZone): Boolean {
    val dateTime = instant.toLocalDateTime(timeZone)
    val nowDateTime = now.toLocalDateTime(timeZone)
    // Year is checked too, since the same day of the year recurs every year.
    return dateTime.dayOfYear == nowDateTime.dayOfYear && dateTime.year == nowDateTime.year
}

private fun isDayBefore(instant: Instant, now: Instant, timeZone: TimeZone): Boolean {
    // Compares dates only, so 23:50 yesterday to 00:10 today gives 1.
    val monthsSince = instant.toLocalDateTime(timeZone).date.daysUntil(now.toLocalDateTime(timeZone).date)
    return monthsSince == 1
}
