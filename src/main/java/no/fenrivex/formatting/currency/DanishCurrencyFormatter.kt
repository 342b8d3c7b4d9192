/*
 * Formats currencies for Danish readers, with the symbol after the amount and separated from it by
 * a non-breaking space. For a range, each format method prints the start bare with Danish
 * separators, then the dash, then the end with its symbol. When rangeEnd is null, it prints just
 * the single amount.
 */
package no.fenrivex.formatting.currency

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

internal class DanishCurrencyFormatter : LocalisedCurrencyFormatter {
  override val norwegianKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}NOK;#,###.##${nonBreakingSpace}NOK"
  /**
   * Quoting '.' makes the dot after kr a literal; unquoted, the pattern would read it as the
   * decimal separator.
   */
  override val danishKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}kr'.';#,###.##${nonBreakingSpace}kr'.'" // kr. is danish currency
  override val swedishKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}SEK;#,###.##${nonBreakingSpace}SEK"
  override val euroCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}\u20ac;#,###.##${nonBreakingSpace}\u20ac"

  override fun formatNorwegianKroner(price: Number, rangeEnd: Number?): String {
    // A range shows the symbol only after the end, e.g. "100–200 NOK". The bare start uses
    // this formatter's locale, like the end.
    if (rangeEnd != null) {
      return price.formatAmountInLocale() + rangeDash + rangeEnd.formatNorwegianKroner()
    }
    return price.formatNorwegianKroner()
  }

  override fun formatDanishKroner(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return price.formatAmountInLocale() + rangeDash + rangeEnd.formatDanishKroner()
    }
    return price.formatDanishKroner()
  }

  override fun formatSwedishKroner(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return price.formatAmountInLocale() + rangeDash + rangeEnd.formatSwedishKroner()
    }
    return price.formatSwedishKroner()
  }

  override fun formatEuro(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return price.formatAmountInLocale() + rangeDash + rangeEnd.formatEuro()
    }
    return price.formatEuro()
  }

  /**
   * Uses Danish symbols, so grouping is '.' and the decimal mark is ','. Up to two fraction digits
   * are kept, so 1234.5 becomes "1.234,5".
   */
  private fun Number.formatAmountInLocale(): String =
    DecimalFormat("#,###.##", DecimalFormatSymbols(locale)).format(this)

  /**
   * A new Locale is built on each read.
   */
  override val locale: Locale
    get() = Locale("da", "DK")

  override fun currencySymbol(currency: Currency): String {
    return when (currency) {
      Currency.NOK -> "NOK"
      Currency.DKK -> "kr."
      Currency.SEK -> "SEK"
      Currency.EUR -> "\u20ac"
    }
  }
}
