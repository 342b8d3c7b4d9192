package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** What the image service predicts from a photo of the item: tips for a better listing. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdInsertionPredictions(
    @field:JsonProperty("tips") val tips: List<String> = emptyList(),
)

/** The generated-tips answer: the prediction, or the problem that kept the service from making one. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TipsAndCategoryResponse(
    @field:JsonProperty("prediction") val prediction: AdInsertionPredictions? = null,
    @field:JsonProperty("problem") val problem: TipsAndCategoryProblem? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class TipsAndCategoryProblem(
    @field:JsonProperty("message") val message: String? = null,
    @field:JsonProperty("type") val type: String? = null,
)
