package no.fenrivex.trustcomponent.utils

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/** Dates of reviews and profiles in the user's locale: the year alone, or the full date. */
class TrustDateFormatter(private val context: Context) {
    fun formatDate(date: Date?, dateType: FormatUtils.DateType): String? {
        date ?: return null
        val locale = context.resources.configuration.locales[0]
        val format = when (dateType) {
            FormatUtils.DateType.YEAR -> SimpleDateFormat("yyyy", locale)
            FormatUtils.DateType.FULL -> DateFormat.getDateInstance(DateFormat.LONG, locale)
        }
        return format.format(date)
    }
}
