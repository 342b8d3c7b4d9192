/*
 * Builds the display state for a trust summary. The constructor turns a score in 0..1 and a review
 * count into formatted strings through FormatUtils, and adds a score-level label. fromDataModel
 * maps a UserSummary into this model and picks badges from the scores that reach the threshold.
 */
package no.fenrivex.trustcomponent.ui.summary

import androidx.annotation.FloatRange
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.trustcomponent.api.UserSummary
import no.fenrivex.trustcomponent.model.ScoreCategory
import no.fenrivex.trustcomponent.utils.FormatUtils

class TrustSummaryModel(
  resourceProvider: ResourceProvider,
  @param:FloatRange(
    from = 0.0,
    to = 1.0,
  ) private val normalizedScore: Float? = null,
  val numberOfReviews: Int = 0,
  val categoryBadges: List<CategoryBadgeViewModel>? = null,
  val loading: Boolean = false
) {

  val totalScore: String = FormatUtils.formatScore(resourceProvider, normalizedScore)
  val numberOfReviewsFormatted: String = FormatUtils.formatNumberOfReviews(resourceProvider, numberOfReviews)
  val scoreLevel: String? = ScoreLevel.fromScore(normalizedScore)?.let { resourceProvider.getString(it.resId) }

  companion object {
    const val BADGE_SCORE_THRESHOLD = 0.75f

    @JvmStatic
    fun fromDataModel(resourceProvider: ResourceProvider, userSummary: UserSummary): TrustSummaryModel {
      val categoryBadges = mutableListOf<CategoryBadgeViewModel>()

      // With category scores present, only those are checked. Otherwise one category-less badge
      // stands for the overall score. For example, category scores 0.8 and 0.6 give one badge, and
      // no categories with an overall score of 0.9 give one null-category badge.
      if (!userSummary.categoryScores.isNullOrEmpty()) {
        userSummary.categoryScores.forEach {
          // Category names that fromString cannot map are dropped, whatever their score.
          val category = ScoreCategory.fromString(it.category)
          if (category != null && it.score >= BADGE_SCORE_THRESHOLD) {
            categoryBadges.add(CategoryBadgeViewModel(category = category))
          }
        }
      } else if (userSummary.overallScore >= BADGE_SCORE_THRESHOLD) {
        categoryBadges.add(CategoryBadgeViewModel(category = null))
      }

      if (categoryBadges.size > 1) {
        // A null category sorts as key 0.
        categoryBadges.sortBy { it.category?.sort ?: 0 }
      }

      return TrustSummaryModel(
        resourceProvider = resourceProvider,
        normalizedScore = userSummary.overallScore,
        numberOfReviews = userSummary.numberOfReceivedFeedbacks,
        categoryBadges = categoryBadges,
        loading = false
      )
    }
  }
}
