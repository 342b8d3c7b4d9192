package no.fenrivex.recommerce.price.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.recommerce.category.FlowApiProblem

/** The price prediction of an item: the suggested prices and the similar listings they come from. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PriceResponse(
    @field:JsonProperty("id") val predictionId: String,
    @field:JsonProperty("prediction") val prediction: PricePrediction,
    @field:JsonProperty("problem") val problem: FlowApiProblem? = null,
)

data class PriceSuggestionResponse(
    @field:JsonProperty("minimum") val minimum: Int,
    @field:JsonProperty("average") val average: Int,
    @field:JsonProperty("maximum") val maximum: Int,
    @field:JsonProperty("median") val median: Int,
)
