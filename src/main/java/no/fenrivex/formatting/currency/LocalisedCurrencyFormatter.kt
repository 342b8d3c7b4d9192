package no.fenrivex.formatting.currency

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Interface for options available in our supported localisations for currency formatting.
 */
internal interface LocalisedCurrencyFormatter {

    /**
     * Returns current [Locale] to be used for formatting.
     */
    val locale: Locale

    /**
     * A formatting string for NOK (Norwegian Kroner) to be used with [DecimalFormat].
     */
    val norwegianKronerCurrencyPattern: String

    /**
     * A formatting string for DKK (Danish Kroner) to be used with [DecimalFormat].
     */
    val danishKronerCurrencyPattern: String

    /**
     * A formatting string for SEK (Swedish Kroner) to be used with [DecimalFormat].
     */
    val swedishKronerCurrencyPattern: String

    /**
     * A formatting string for EUR to be used with [DecimalFormat].
     */
    val euroCurrencyPattern: String

    /**
     * Given a number value, returns the correctly formatted Norwegian Krone string for the current localisation.
     */
    fun Number.formatNorwegianKroner(): String = formatWithPattern(norwegianKronerCurrencyPattern)

    /**
     * Given a number value, returns the correctly formatted Danish Krone string for the current localisation.
     */
    fun Number.formatDanishKroner(): String = formatWithPattern(danishKronerCurrencyPattern)

    /**
     * Given a number value, returns the correctly formatted Swedish Krone string for the current localisation.
     */
    fun Number.formatSwedishKroner(): String = formatWithPattern(swedishKronerCurrencyPattern)

    /**
     * Given a number value, returns the correctly formatted Euro string for the current localisation.
     */
    fun Number.formatEuro(): String = formatWithPattern(euroCurrencyPattern)

    /**
     * Given a NOK (Norwegian Kroner) value, formats it to string and adds correct currency symbol and its position.
     *
     * @see currencySymbol
     */
    fun formatNorwegianKroner(price: Number, rangeEnd: Number? = null): String

    /**
     * Given a DKK (Danish Kroner) value, formats it to string and adds correct currency symbol and its position.
     *
     * @see currencySymbol
     */
    fun formatDanishKroner(price: Number, rangeEnd: Number? = null): String

    /**
     * Given a SEK (Swedish Kroner) value, formats it to string and adds correct currency symbol and its position.
     *
     * @see currencySymbol
     */
    fun formatSwedishKroner(price: Number, rangeEnd: Number? = null): String

    /**
     * Given a EUR value, formats it to string and adds correct currency symbol and its position.
     *
     * @see currencySymbol
     */
    fun formatEuro(price: Number, rangeEnd: Number? = null): String

    /**
     * Returns a symbol (or 3-letter abbreviation) which should represent given currency in the current localisation context.
     */
    fun currencySymbol(currency: Currency): String

    /**
     * Formats this number according to given [pattern] and the formatter's [locale].
     */
    private fun Number.formatWithPattern(pattern: String): String {
        // DecimalFormatSymbols(locale) replaces the pattern's ',' and '.' with this locale's
        // grouping and decimal characters, so output follows the formatter's locale rather than
        // the device default. '#' digits drop trailing zeros: 10.5 shows one decimal digit and 10
        // shows none. maximumFractionDigits caps the result at two digits, matching '.##'. Extra
        // digits are rounded half-even, so 0.125 becomes 0.12.
        val formattingString = DecimalFormat(pattern, DecimalFormatSymbols(locale))
            .apply { maximumFractionDigits = 2 }
            .format(this)
        return formattingString
    }
}
