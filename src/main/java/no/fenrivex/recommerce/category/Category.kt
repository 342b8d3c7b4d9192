package no.fenrivex.recommerce.category

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A category of the recommerce market, with the chain of its parents up to the root. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Category(
    @field:JsonProperty("id") val id: Int,
    @field:JsonProperty("label") val label: String,
    @field:JsonProperty("parent") val parent: Category? = null,
)
