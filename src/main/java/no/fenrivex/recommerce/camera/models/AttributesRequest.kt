package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The photos (prepared by preparePhoto) and the chosen category that the attribute suggestions are asked for. */
data class AttributesRequest(
    @field:JsonProperty("images") val images: List<String>,
    @field:JsonProperty("category_id") val mainCategoryId: Int,
    @field:JsonProperty("sub_category_id") val subCategoryId: Int,
    @field:JsonProperty("product_category_id") val productCategoryId: Int,
)

/** The image service's attribute suggestions for an item; the flow hands them on as they are. */
@JsonIgnoreProperties(ignoreUnknown = true)
class AttributesSuggestion
