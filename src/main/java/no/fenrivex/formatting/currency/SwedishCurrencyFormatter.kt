/*
 * Formats prices in the four supported currencies for the Swedish locale. Swedish kronor appear as
 * "kr" and the other currencies as their codes or the euro sign, each after a non-breaking space.
 * Each public method either formats a single value through the interface's pattern extensions,
 * which use this locale and two fraction digits at most, or builds a range.
 */
package no.fenrivex.formatting.currency

import java.util.Locale

internal class SwedishCurrencyFormatter : LocalisedCurrencyFormatter {
    override val locale: Locale
        get() = Locale("sv", "SE")
    override val norwegianKronerCurrencyPattern: String = "#,###.##\u00A0NOK;#,###.##\u00A0NOK"
    override val danishKronerCurrencyPattern: String = "#,###.##\u00A0DKK;#,###.##\u00A0DKK"
    /**
     * Only SEK gets the local "kr" suffix, so 10 formats as "10 kr" and 12.5 as "12,5 kr". Both
     * subpatterns are the same.
     */
    override val swedishKronerCurrencyPattern: String = "#,###.##\u00A0kr;#,###.##\u00A0kr"
    override val euroCurrencyPattern: String = "#,###.##\u00A0\u20AC;#,###.##\u00A0\u20AC"

    override fun formatNorwegianKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            // In a range, formatCurrencyWithoutSymbol renders the start and an en dash joins it to
            // the end. Only the end value is given the currency suffix.
            formatCurrencyWithoutSymbol(price, locale) + '\u2013' + rangeEnd.formatNorwegianKroner()
        else
            price.formatNorwegianKroner()
    }

    override fun formatDanishKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price, locale) + '\u2013' + rangeEnd.formatDanishKroner()
        else
            price.formatDanishKroner()
    }

    override fun formatSwedishKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price, locale) + '\u2013' + rangeEnd.formatSwedishKroner()
        else
            price.formatSwedishKroner()
    }

    override fun formatEuro(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price, locale) + '\u2013' + rangeEnd.formatEuro()
        else
            price.formatEuro()
    }

    /**
     * These strings match the pattern suffixes above. Since this exhaustive when has no else
     * branch, each new Currency constant needs a case here.
     */
    override fun currencySymbol(currency: Currency): String {
        return when (currency) {
            Currency.NOK -> "NOK"
            Currency.DKK -> "DKK"
            Currency.SEK -> "kr"
            Currency.EUR -> "\u20AC"
        }
    }
}
