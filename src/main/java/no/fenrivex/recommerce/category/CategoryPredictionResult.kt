package no.fenrivex.recommerce.category

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The categories predicted for an item, best first. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CategoryPrediction(
    @field:JsonProperty("categories") val categories: List<Category> = emptyList(),
)

/** The category prediction endpoint's answer: a prediction, or a problem in its place. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CategoryPredictionResponse(
    @field:JsonProperty("id") val predictionId: String = "",
    @field:JsonProperty("prediction") val prediction: CategoryPrediction = CategoryPrediction(),
    @field:JsonProperty("problem") val problem: FlowApiProblem? = null,
)

data class CategoryPredictionResult(
    val prediction: CategoryPrediction,
    val predictionId: String,
)
