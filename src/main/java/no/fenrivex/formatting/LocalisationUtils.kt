/*
 * Resolves the locale used for brand formatting and adds language-code checks on Locale values.
 */
package no.fenrivex.formatting

import java.util.Locale
import no.fenrivex.android.Feature

object LocalisationUtils {
  val locale: Locale
    get() {
      if (Feature.FORCE_BRAND_LANGUAGE.isSupported()) {
        return Locale("fi", "FI") // Force brand language to Finnish
      }
      return Locale.getDefault()
    }

  fun Locale.isEnglish(): Boolean = language == "en"
  fun Locale.isSwedish(): Boolean = language == "sv"
  fun Locale.isDanish(): Boolean = language == "da"
  /**
   * Matches only the language code "nb", so a locale with "no" or "nn" returns false.
   */
  fun Locale.isNorwegian(): Boolean = language == "nb"
  fun Locale.isFinnish(): Boolean = language == "fi"
}
