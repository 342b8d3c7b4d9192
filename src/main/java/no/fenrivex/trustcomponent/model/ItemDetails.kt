/*
 * Jackson-mapped item identity: a nullable id and title, read from JSON keys of the same name.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ItemDetails(
    @JsonProperty("id") val id: String?,
    @JsonProperty("title") val title: String?
)
