/*
 * Jackson model holding a single label, declared non-nullable, unlike the CMS label.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class P4p(
    @JsonProperty("label")
    val label: String
) : Serializable
