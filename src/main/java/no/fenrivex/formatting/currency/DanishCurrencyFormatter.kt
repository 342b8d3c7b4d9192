package no.fenrivex.formatting.currency

import java.util.Locale

class DanishCurrencyFormatter : LocalisedCurrencyFormatter {
  /**
   * In every pattern the symbol follows the amount after a non-breaking space.
   */
  override val norwegianKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}NOK;#,###.##${nonBreakingSpace}NOK"
  /**
   * The dot is quoted so it prints after "kr" instead of being read as a decimal separator.
   */
  override val danishKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}kr'.';#,###.##${nonBreakingSpace}kr'.'" // kr. is danish currency
  override val swedishKronerCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}SEK;#,###.##${nonBreakingSpace}SEK"
  override val euroCurrencyPattern: String =
    "#,###.##${nonBreakingSpace}\u20ac;#,###.##${nonBreakingSpace}\u20ac"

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
    // A range shows the symbol only after the end, e.g. "100–200 NOK". The bare start uses the
    // device default locale, not this formatter's locale.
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
   * Euro follows the same rule as the kroner here, because the symbol trails the amount.
   */
  override fun formatEuro(price: Number, rangeEnd: Number?): String {
    if (rangeEnd != null) {
      return price.formatCurrencyWithoutSymbol() + rangeDash + formatEuro(number = rangeEnd)
    }
    return formatEuro(price)
  }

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
