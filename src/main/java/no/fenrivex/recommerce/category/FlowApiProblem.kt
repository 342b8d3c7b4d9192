package no.fenrivex.recommerce.category

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A problem the item creation flow's prediction endpoints report beside (or instead of) a prediction. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FlowApiProblem(
    @field:JsonProperty("type") val type: String? = null,
    @field:JsonProperty("message") val message: String? = null,
)
