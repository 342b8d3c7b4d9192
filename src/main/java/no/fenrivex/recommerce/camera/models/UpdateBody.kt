package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/** The body of a partial update of an item: only the fields that are set are sent. */
data class UpdateBody(
    @field:JsonProperty("data") val data: Data,
)

@JsonInclude(JsonInclude.Include.NON_NULL)
data class Data(
    @field:JsonProperty("images") val images: List<Image>? = null,
    @field:JsonProperty("title") val title: String? = null,
    @field:JsonProperty("description") val description: String? = null,
    @field:JsonProperty("price") val price: Price? = null,
    @field:JsonProperty("category") val category: Int? = null,
)

data class Image(
    @field:JsonProperty("id") val id: String,
    @field:JsonProperty("height") val height: Int,
    @field:JsonProperty("width") val width: Int,
)

data class Price(
    @field:JsonProperty("amount") val amount: Int,
)
