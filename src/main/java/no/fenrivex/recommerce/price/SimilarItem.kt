/*
 * Holds one similar listing read from JSON by Jackson, with the JSON "id" field mapped onto
 * itemId.
 */
package no.fenrivex.recommerce.price

import com.fasterxml.jackson.annotation.JsonProperty

data class SimilarItem(
    @field:JsonProperty("id")
    val itemId: Int,

    @field:JsonProperty("imageUris")
    val imageUris: List<String>,

    @field:JsonProperty("label")
    val label: String,

    @field:JsonProperty("price")
    val price: Int
)
