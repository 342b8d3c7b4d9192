/*
 * Reads one similar item from JSON through Jackson field annotations.
 */
package no.fenrivex.recommerce.price.models

import com.fasterxml.jackson.annotation.JsonProperty

data class SimilarItemResponse(
    @field:JsonProperty("id") val itemId: Int,
    @field:JsonProperty("imageUris") val imageUris: List<String>,
    @field:JsonProperty("label") val label: String,
    @field:JsonProperty("price") val price: Int,
)
