package no.fenrivex.formatting.date

import android.content.res.Resources
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import no.fenrivex.android.Flavor

/** Dates in a brand's language and time zone. */
class NmpDateFormatter(
    private val locale: Locale,
    val timeZone: TimeZone,
    private val resources: Resources,
) {
    constructor(flavor: Flavor, resources: Resources) : this(flavor.brandLocale, flavor.brandTimeZone, resources)

    private fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, locale).apply { timeZone = this@NmpDateFormatter.timeZone }.format(date)

    fun isFinnishLanguage(): Boolean = locale.language == "fi"

    fun isSwedishLanguage(): Boolean = locale.language == "sv"

    /** Reads an ISO-8601 date-time, or a date at the start of its day in this time zone; null when unreadable. */
    fun parseIsoDate(text: String?): Date? = parseIso(text, timeZone)

    /** Like [parseIsoDate], with a bare date taken at the start of its day in UTC. */
    fun parseIsoDateAsUtc(text: String?): Date? = parseIso(text, TimeZone.getTimeZone(ZoneOffset.UTC))

    private fun parseIso(text: String?, zone: TimeZone): Date? {
        if (text.isNullOrBlank()) return null
        return try {
            Date.from(OffsetDateTime.parse(text).toInstant())
        } catch (e: DateTimeParseException) {
            try {
                Date.from(LocalDate.parse(text.take(10)).atStartOfDay(zone.toZoneId()).toInstant())
            } catch (e: DateTimeParseException) {
                null
            }
        }
    }

    /** Reads a short month and year such as "05.2024" into an ISO date ("2024-05-01"); null when unreadable. */
    fun parseMonthAndYearShort(text: String?): String? = try {
        text?.let { SimpleDateFormat("MM.yyyy", locale).apply { isLenient = false }.parse(it) }
            ?.let { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(it) }
    } catch (e: ParseException) {
        null
    }

    fun toDisplayDate(date: Date): String = format("dd.MM.yyyy", date)

    fun toTimeOfDay(date: Date): String = format("HH:mm", date)

    fun toYear(date: Date): String = format("yyyy", date)

    fun toShortDayName(date: Date): String = format("EEE", date)

    fun toDateAndMonthShort(date: Date): String = format("d. MMM", date)

    fun toMonthAndYearShortenedFormat(date: Date): String = format("MMM yyyy", date)

    fun toMonthAndYearShortenedFromIsoDate(isoDate: String?): String? = parseIsoDate(isoDate)?.let(::toMonthAndYearShortenedFormat)

    /** A date picker's selection (UTC midnight in millis) written out in full, such as "3. mai 2024". */
    fun toFullDateStringFromUtcMillis(millis: Long): String =
        SimpleDateFormat("d. MMMM yyyy", locale).apply { timeZone = TimeZone.getTimeZone(ZoneOffset.UTC) }.format(Date(millis))
}
