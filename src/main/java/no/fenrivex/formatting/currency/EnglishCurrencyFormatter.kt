/*
 * Formats currencies for English readers in the UK locale. Kroner get their ISO code as a suffix
 * and the euro sign is a prefix. Kroner ranges print the start without a symbol and show the code
 * once, after the end.
 */
package no.fenrivex.formatting.currency

import java.util.Locale

internal class EnglishCurrencyFormatter : LocalisedCurrencyFormatter {
  override val norwegianKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}NOK;#,###.##${nonBreakingSpace}NOK"
  override val danishKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}DKK;#,###.##${nonBreakingSpace}DKK"
  override val swedishKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}SEK;#,###.##${nonBreakingSpace}SEK"
  /**
   * The euro sign sits before the digits with no space, unlike the kroner patterns above.
   */
  override val euroCurrencyPattern: String =
    "\u20ac#,###.##;\u20ac#,###.##"

  override fun formatNorwegianKroner(price: Number, rangeEnd: Number?): String {
    // Kroner ranges format the start bare in this formatter's locale and show the code once,
    // at the end.
    if (rangeEnd != null) {
      return price.formatCurrencyWithoutSymbol(locale) + rangeDash + rangeEnd.formatNorwegianKroner()
    }
    return price.formatNorwegianKroner()
  }

  override fun formatDanishKroner(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return price.formatCurrencyWithoutSymbol(locale) + rangeDash + rangeEnd.formatDanishKroner()
    }
    return price.formatDanishKroner()
  }

  override fun formatSwedishKroner(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return price.formatCurrencyWithoutSymbol(locale) + rangeDash + rangeEnd.formatSwedishKroner()
    }
    return price.formatSwedishKroner()
  }

  /**
   * Because the euro sign is a prefix, both ends are formatted with the symbol here instead of
   * leaving the start bare.
   */
  override fun formatEuro(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return price.formatEuro() + rangeDash + rangeEnd.formatEuro()
    }
    return price.formatEuro()
  }

  /**
   * UK symbols give ',' for grouping and '.' for decimals in bare range starts.
   */
  override val locale: Locale
    get() = Locale.UK

  override fun currencySymbol(currency: Currency): String {
    return when (currency) {
      Currency.NOK -> "NOK"
      Currency.DKK -> "DKK"
      Currency.SEK -> "SEK"
      Currency.EUR -> "\u20ac"
    }
  }
}
