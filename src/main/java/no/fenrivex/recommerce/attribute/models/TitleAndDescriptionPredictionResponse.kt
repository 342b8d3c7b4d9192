package no.fenrivex.recommerce.attribute.models

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.recommerce.category.FlowApiProblem

/**
 * The use case copies predictionId and both prediction fields into TitleAndDescriptionResult.
 */
data class TitleAndDescriptionPredictionResponse(
    @JsonProperty("id")
    val predictionId: String,
    @JsonProperty("")
    val prediction: TitleAndDescription,
    /*
    The backend may send both a prediction and a problem. The prediction is still used
    as long as at least one of title and description is present.
    */
    @JsonProperty("problem")
    val problem: FlowApiProblem? = null
)
