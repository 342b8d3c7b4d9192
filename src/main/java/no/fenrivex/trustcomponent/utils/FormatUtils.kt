/*
 * String formatting helpers for trust data. Dates go to a TrustDateFormatter taken from Koin.
 * Scores in 0..1 are shown on a 0 to 10 scale in the locale named by the trust_locale string
 * resource. Review counts use a plurals resource. Score formatting has a ResourceProvider entry
 * point and a Composable one, and both reach the same private routine.
 */
package no.fenrivex.trustcomponent.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.trustcomponent.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong

object FormatUtils : KoinComponent {
  private const val MAX_RATING = 10

  enum class DateType {
    YEAR, FULL
  }

  /**
   * Resolved from Koin on first use, so Koin must be started before the first formatDate call.
   */
  private val dateFormatter: TrustDateFormatter by lazy {
    get()
  }

  fun formatDate(date: Date?, dateType: DateType = DateType.FULL): String? {
    return dateFormatter.formatDate(date, dateType)
  }

  fun formatComment(comment: String?, emptyComment: String? = null): String? {
    return if (comment.isNullOrEmpty()) {
      emptyComment
    } else {
      comment
    }
  }

  fun formatScore(resourceProvider: ResourceProvider, normalizedScore: Float?) =
    formatScore(getLocale(resourceProvider), normalizedScore)

  @Composable
  fun formatScore(normalizedScore: Float?) =
    formatScore(Locale(stringResource(R.string.trust_locale)), normalizedScore)

  private fun formatScore(locale: Locale, normalizedScore: Float?): String {
    // Rounds to two decimals first, and a result of exactly 1 prints "10" with no decimal. For
    // example, 0.996 becomes 99.6, rounds to 100, gives 1.0 and prints "10", while 0.994 gives
    // 0.99 and prints 9.94 as "9.9". A null score prints as zero with one decimal.
    val roundedScore = (normalizedScore ?: 0f) * 100f
    val roundedScoreNumber = (roundedScore).roundToLong() / 100f
    return if (roundedScoreNumber == 1f) {
      MAX_RATING.toString()
    } else {
      String.format(locale, "%.1f", (normalizedScore ?: 0f) * (MAX_RATING.toFloat()))
    }
  }

  fun formatNumberOfReviews(resourceProvider: ResourceProvider, numberOfReviews: Int?) =
    if (numberOfReviews != null && numberOfReviews > 0) {
      resourceProvider.getQuantityString(no.fenrivex.dna.R.plurals.number_of_reviews, numberOfReviews, numberOfReviews)
    } else {
      resourceProvider.getString(R.string.trust_no_reviews)
    }

  private fun getLocale(resourceProvider: ResourceProvider): Locale {
    return Locale(resourceProvider.getString(R.string.trust_locale))
  }
}
