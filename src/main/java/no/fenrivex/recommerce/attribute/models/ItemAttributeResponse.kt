/*
 * Jackson models for a category together with the attributes it asks for. Each attribute has a
 * name and a label, plus an optional type and optional options, each with an id, a label and an
 * optional description. Unknown JSON fields are skipped.
 */
package no.fenrivex.recommerce.attribute.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.recommerce.category.Category

/** The attributes the item's category asks for, as the item service answers them. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ItemAttributeResponse(
    @field:JsonProperty("category") val category: Category,
    @field:JsonProperty("attributes") val attributes: List<ItemAttribute> = emptyList(),
)

/**
 * When "type" or "options" is absent, the field is null; the attributes list above defaults to
 * empty instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ItemAttribute(
    @field:JsonProperty("name") val name: String,
    @field:JsonProperty("label") val label: String,
    @field:JsonProperty("type") val type: AttributeType? = null,
    @field:JsonProperty("options") val options: List<ItemAttributeOption>? = null,
) {
    /**
     * The kinds of value an attribute can take.
     */
    enum class AttributeType { SELECT, TEXT, NUMBER }
}

/**
 * A missing description becomes null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ItemAttributeOption(
    @field:JsonProperty("id") val id: Int,
    @field:JsonProperty("label") val label: String,
    @field:JsonProperty("description") val description: String? = null,
)
