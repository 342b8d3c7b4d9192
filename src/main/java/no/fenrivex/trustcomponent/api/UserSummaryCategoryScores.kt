/*
 * One category's score and count, read by Jackson from the per-category list in UserSummary.
 */
package no.fenrivex.trustcomponent.api

import com.fasterxml.jackson.annotation.JsonProperty

data class UserSummaryCategoryScores(
    @JsonProperty("score")
    val score: Float,
    @JsonProperty("category")
    val category: String,
    @JsonProperty("count")
    val count: Int
)
