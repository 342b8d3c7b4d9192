package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** An item of the creation flow as the item service answers it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ItemResponse(
    @field:JsonProperty("id") val id: Long,
    @field:JsonProperty("eTag") val eTag: String,
    @field:JsonProperty("violations") val violations: List<ItemResultViolation> = emptyList(),
    @field:JsonProperty("data") val data: ItemResponseData? = null,
)

/** The images the item holds. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ItemResponseData(
    @field:JsonProperty("images") val images: List<Image>? = null,
)
