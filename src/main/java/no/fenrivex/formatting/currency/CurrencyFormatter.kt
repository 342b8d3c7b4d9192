/*
 * Formats amounts, and ranges of amounts, as currency strings for the app's brand. The brand entry
 * points fix the currency resolved from "EUR" and take the locale from LocalisationUtils.
 * formatCurrency then drops a range end that equals the start and routes by currency to a
 * LocalisedCurrencyFormatter. getLocalisedFormatter picks that formatter from the build flavor and
 * the locale. The five formatters are created lazily on first use and then shared across calls.
 */
package no.fenrivex.formatting.currency

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import java.util.Locale
import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.formatting.NumberUtils

const val nonBreakingSpace: String = "\u00A0"

private val norwegianFormatter by lazy {
  NorwegianCurrencyFormatter()
}

private val danishFormatter by lazy {
  DanishCurrencyFormatter()
}
private val finnishFormatter by lazy {
  FinnishCurrencyFormatter()
}
private val swedishFormatter by lazy {
  SwedishCurrencyFormatter()
}
private val englishFormatter by lazy {
  EnglishCurrencyFormatter()
}

@SuppressLint("RestrictedApi")
fun Number?.formatBrandCurrency(): String {
  return formatBrandCurrency(LocalisationUtils.locale)
}

@VisibleForTesting(otherwise = VisibleForTesting.NONE)
fun Number?.formatBrandCurrency(locale: Locale): String {
  // A null receiver yields an empty string rather than a formatted zero.
  if (this == null) {
    return ""
  }
  return formatBrandCurrency(this, null, locale)
}

fun formatBrandCurrency(price: Number, rangeEnd: Number? = null): String {
  return formatBrandCurrency(price, rangeEnd, LocalisationUtils.locale)
}

@VisibleForTesting(otherwise = VisibleForTesting.NONE)
fun formatBrandCurrency(price: Number, rangeEnd: Number?, locale: Locale): String {
  val modifiedCurrency: Currency
  // The brand currency is fixed here whatever the locale or flavor; only the choice of formatter
  // varies.
  modifiedCurrency = Currency.from("EUR")
  return price.formatCurrency(
    modifiedCurrency,
    rangeEnd,
    locale
  )
}

/**
 * Formats this number, and optionally a range up to [rangeEnd], as the given [currency] using the
 * formatter for [locale].
 *
 * If this number and [rangeEnd] are equal, or [rangeEnd] is not supplied, only this number is formatted.
 */
@VisibleForTesting(otherwise = VisibleForTesting.NONE)
fun Number.formatCurrency(
  currency: Currency,
  rangeEnd: Number? = null,
  locale: Locale
): String {
  // Kotlin == calls equals, so two values of 100 with the same boxed type collapse to a single
  // price. An Int 100 and a Long 100 are not equal, so they still print as a range.
  val end = if (this == rangeEnd) null else rangeEnd
  return when (currency) {
    Currency.NOK -> {
      formatNorwegianKroner(this, end, locale)
    }

    Currency.DKK -> {
      formatDanishKroner(this, end, locale)
    }

    Currency.SEK -> {
      formatSwedishKroner(this, end, locale)
    }

    Currency.EUR -> {
      formatEuro(this, end, locale)
    }
  }
}

private fun formatNorwegianKroner(price: Number, rangeEnd: Number?, locale: Locale) =
  getLocalisedFormatter(locale).formatNorwegianKroner(price, rangeEnd)

private fun formatDanishKroner(price: Number, rangeEnd: Number?, locale: Locale) =
  getLocalisedFormatter(locale).formatDanishKroner(price, rangeEnd)

private fun formatSwedishKroner(price: Number, rangeEnd: Number?, locale: Locale) =
  getLocalisedFormatter(locale).formatSwedishKroner(price, rangeEnd)

private fun formatEuro(from: Number, rangeEnd: Number?, locale: Locale): String =
  getLocalisedFormatter(locale).formatEuro(from, rangeEnd)

@SuppressLint("RestrictedApi")
fun brandCurrencySymbol(): String {
  return brandCurrencySymbol(LocalisationUtils.locale)
}

@VisibleForTesting(otherwise = VisibleForTesting.NONE)
fun brandCurrencySymbol(locale: Locale): String {
  val currency: Currency = Currency.from("EUR")
  return getLocalisedFormatter(locale).currencySymbol(currency)
}

/**
 * Formats this number to a String without any [Currency]-symbol.
 */
fun Number.formatCurrencyWithoutSymbol(locale: Locale = Locale.getDefault()): String =
  NumberUtils.formatNumberNullDigits(this, locale)

/**
 * The flavor's formatter is the fallback. It is returned outright when the brand language is
 * forced, and it is also used after an unsupported locale.
 */
private fun getLocalisedFormatter(locale: Locale): LocalisedCurrencyFormatter {
  val buildFlavor = Flavor.fromBuildConfig()
  val formatter = when (buildFlavor) {
    Flavor.FINN -> norwegianFormatter
    Flavor.TORI -> finnishFormatter
    Flavor.DBA -> danishFormatter
    Flavor.BLOCKET -> swedishFormatter
  }
  if (Feature.FORCE_BRAND_LANGUAGE.isSupported()) {
    return formatter
  }
  // Checks go by language code only, so en_US and en_GB both get the English formatter; the first
  // match wins.
  with(LocalisationUtils) {
    if (locale.isEnglish()) {
      return englishFormatter
    }
    if (locale.isNorwegian()) {
      return norwegianFormatter
    }
    if (locale.isFinnish()) {
      return finnishFormatter
    }
    if (locale.isDanish()) {
      return danishFormatter
    }
    if (locale.isSwedish()) {
      return swedishFormatter
    }
  }
  // An unsupported language such as German is reported as a critical exception but not thrown, and
  // the flavor's formatter is used instead.
  AssertUtils.sendCriticalException(IllegalArgumentException("Requesting CurrencyFormatter with unsupported Locale"))
  return formatter
}

/**
 * En dash placed between the start and the end of a formatted range.
 */
const val rangeDash: String = "\u2013"
