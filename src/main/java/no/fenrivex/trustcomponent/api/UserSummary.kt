/*
 * Jackson-mapped feedback summary for one user, with an overall score, a received count and a
 * nullable per-category list.
 */
package no.fenrivex.trustcomponent.api

import com.fasterxml.jackson.annotation.JsonProperty

data class UserSummary(
    @JsonProperty("overallScore")
    val overallScore: Float,
    @JsonProperty("categoryScores")
    val categoryScores: List<UserSummaryCategoryScores>?,
    @JsonProperty("numberOfReceivedFeedbacks")
    val numberOfReceivedFeedbacks: Int
)
