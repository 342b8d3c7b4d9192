/*
 * Holds a predicted title and description, either of which may be absent.
 */
package no.fenrivex.recommerce.attribute.models

import com.fasterxml.jackson.annotation.JsonProperty

data class TitleAndDescription(
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("description")
    val description: String?
)
