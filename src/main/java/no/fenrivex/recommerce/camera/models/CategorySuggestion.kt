/*
 * Maps one suggestion from JSON through Jackson field annotations into main, sub and product
 * category ids and names. The product pair is nullable, so a suggestion can lack a product level.
 */
package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CategorySuggestion(
    @field:JsonProperty("category_id") val mainCategoryId: Int,
    @field:JsonProperty("category_name") val mainCategoryName: String,
    @field:JsonProperty("sub_category_id") val subCategoryId: Int,
    @field:JsonProperty("sub_category_name") val subCategoryName: String,
    @field:JsonProperty("product_category_id") val productCategoryId: Int?,
    @field:JsonProperty("product_category_name") val productCategoryName: String?,
)
