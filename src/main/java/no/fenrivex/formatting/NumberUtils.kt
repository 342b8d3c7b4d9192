package no.fenrivex.formatting

import java.text.NumberFormat
import java.util.Locale

/** Number formats with the locale's digit grouping. */
object NumberUtils {

    /** The number rounded to a whole number, grouped by [locale]; empty for null. */
    @JvmStatic
    @JvmOverloads
    fun formatNumberNullDigits(number: Number?, locale: Locale = LocalisationUtils.locale): String {
        if (number == null) return ""
        return NumberFormat.getNumberInstance(locale).apply { maximumFractionDigits = 0 }.format(number)
    }

    @JvmStatic
    fun formatKilometers(kilometers: Number): String = formatNumberNullDigits(kilometers) + "\u00A0km"

    /** A share such as 0.25 as a whole percentage, "25 %" in Norwegian. */
    @JvmStatic
    fun toPercentage(share: Double): String = NumberFormat.getPercentInstance(LocalisationUtils.locale).format(share)
}

fun formatNumberNullDigits(number: Number?): String = NumberUtils.formatNumberNullDigits(number)

@JvmName("formatNumberNullDigitsOf")
fun Number?.formatNumberNullDigits(): String = NumberUtils.formatNumberNullDigits(this)
