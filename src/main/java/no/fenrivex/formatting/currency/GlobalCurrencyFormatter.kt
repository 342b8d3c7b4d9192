/*
 * Formats a price or price range for any currency code. EUR is routed to formatBrandCurrency. Any
 * other code is shown as its upper-cased code after a non-breaking space.
 */
package no.fenrivex.formatting.currency

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting

import java.util.Locale

import no.fenrivex.formatting.LocalisationUtils

object GlobalCurrencyFormatter {
    /**
     * Formats the price (or price range) using the current app locale.
     */
    @SuppressLint("RestrictedApi")
    fun formatCurrency(
        price: Number,
        rangeEnd: Number? = null,
        currencyId: String
    ): String {
        // Reads the app locale from LocalisationUtils and delegates to the overload that takes a
        // locale.
        return formatCurrency(price, rangeEnd, currencyId, LocalisationUtils.locale)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun formatCurrency(
        price: Number,
        rangeEnd: Number? = null,
        currencyId: String,
        locale: Locale = LocalisationUtils.locale
    ): String {
        // The comparison is case-sensitive, so "eur" skips this branch and is printed as the code
        // EUR below.
        if (currencyId == "EUR") {
            return formatBrandCurrency(price, rangeEnd, locale)
        }
        val currencySymbol = currencyId.uppercase(locale)
        return if (rangeEnd != null) {
            // Both ends are formatted without a symbol. For example, 10 to 20 with "usd" gives the
            // two numbers joined by an en dash, then a non-breaking space and USD.
            formatCurrencyWithoutSymbol(price, locale) + '\u2013' + formatCurrencyWithoutSymbol(rangeEnd, locale) + '\u00A0' + currencySymbol
        } else {
            formatCurrencyWithoutSymbol(price, locale) + '\u00A0' + currencySymbol
        }
    }
}
