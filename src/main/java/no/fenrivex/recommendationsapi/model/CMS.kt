/*
 * Jackson model for an optional label, null when the JSON omits it.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class CMS(
    @JsonProperty("label")
    val label: String? = null
) : Serializable
