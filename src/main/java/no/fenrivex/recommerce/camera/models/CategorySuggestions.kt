package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a list of category suggestions for an item.
 */
data class CategorySuggestions(
    @field:JsonProperty("predictionId") val trackingPredictionId: String,
    @field:JsonProperty("categories") val categorySuggestionsList: List<CategorySuggestion>
)
