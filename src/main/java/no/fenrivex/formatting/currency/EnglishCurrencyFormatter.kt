package no.fenrivex.formatting.currency

import java.util.Locale

class EnglishCurrencyFormatter : LocalisedCurrencyFormatter {
  override val norwegianKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}NOK;#,###.##${nonBreakingSpace}NOK"
  override val danishKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}DKK;#,###.##${nonBreakingSpace}DKK"
  override val swedishKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}SEK;#,###.##${nonBreakingSpace}SEK"
  /**
   * Euro puts the symbol before the amount with no space; the kroner keep a trailing code.
   */
  override val euroCurrencyPattern: String =
    "\u20ac#,###.##;\u20ac#,###.##"

  override fun formatDanishKroner(number: Number): String {
    return super.formatDanishKroner(number)
  }

  override fun formatEuro(number: Number): String {
    return super.formatEuro(number)
  }

  override fun formatNorwegianKroner(number: Number): String {
    return super.formatNorwegianKroner(number)
  }

  override fun formatSwedishKroner(number: Number): String {
    return super.formatSwedishKroner(number)
  }

  override fun formatNorwegianKroner(price: Number, rangeEnd: Number?): String {
    // Kroner ranges format the start bare with the device default locale and show the code once,
    // at the end.
    if (rangeEnd != null) {
      return price.formatCurrencyWithoutSymbol() + rangeDash + formatNorwegianKroner(
        number = rangeEnd
      )
    }
    return formatNorwegianKroner(number = price)
  }

  override fun formatDanishKroner(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return price.formatCurrencyWithoutSymbol() + rangeDash + formatDanishKroner(rangeEnd)
    }
    return formatDanishKroner(number = price)
  }

  override fun formatSwedishKroner(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return price.formatCurrencyWithoutSymbol() + rangeDash + formatSwedishKroner(
        number = rangeEnd
      )
    }
    return formatSwedishKroner(number = price)
  }

  /**
   * Because the euro symbol comes first, both ends carry it, e.g. "€100–€200".
   */
  override fun formatEuro(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return formatEuro(price) + rangeDash + formatEuro(rangeEnd)
    }
    return formatEuro(price)
  }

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
