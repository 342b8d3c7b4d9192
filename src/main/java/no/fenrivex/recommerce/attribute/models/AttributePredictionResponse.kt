/*
 * Jackson models for an attribute prediction answer, with unknown JSON fields ignored. A missing
 * id becomes an empty string, and a missing prediction or problem becomes null. A prediction holds
 * a list of attributes, each naming one attribute with the id and label of its predicted value.
 */
package no.fenrivex.recommerce.attribute.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.recommerce.category.FlowApiProblem

/** The attribute values predicted for an item, or a problem in their place. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AttributePredictionResponse(
    @field:JsonProperty("id") val predictionId: String = "",
    @field:JsonProperty("prediction") val prediction: AttributePrediction? = null,
    @field:JsonProperty("problem") val problem: FlowApiProblem? = null,
)

/**
 * With no "attributes" field, the list is empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AttributePrediction(
    @field:JsonProperty("attributes") val attributes: List<PredictedAttribute> = emptyList(),
)

/**
 * Unlike the classes above, these fields have no defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PredictedAttribute(
    @field:JsonProperty("attributeName") val attributeName: String,
    @field:JsonProperty("valueId") val valueId: Int,
    @field:JsonProperty("valueLabel") val valueLabel: String,
)
