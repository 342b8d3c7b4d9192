package no.fenrivex.formatting.currency

import java.util.Locale

/** [number] grouped by [locale], with no decimals and no currency symbol. */
fun formatCurrencyWithoutSymbol(number: Number, locale: Locale = Locale.getDefault()): String =
    number.formatCurrencyWithoutSymbol(locale)
