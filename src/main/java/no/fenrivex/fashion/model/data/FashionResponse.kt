/*
 * Top-level Jackson-mapped response: type, metadata and title are required, while search,
 * categories, filters, sections, tracking and paging are optional.
 */
package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.bapcollections.repository.CollectionTheme
import no.fenrivex.suggestions.repository.response.suggestions.Tracking

/**
 * The styleTheme key maps to styleImage typed as CollectionTheme, not FashionTheme; sections
 * defaults to an empty list, unlike filters, which defaults to null.
 */
data class FashionResponse(
    @JsonProperty("type") val type: String,
    @JsonProperty("metadata") val metadata: Metadata,
    @JsonProperty("search") val search: Search? = null,
    @JsonProperty("title") val title: String,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("styleTheme") val styleImage: CollectionTheme? = null,
    @JsonProperty("categories") val categories: Categories? = null,
    @JsonProperty("clearAllFilters") val clearAllFilters: FilterValue? = null,
    @JsonProperty("filters") val filters: List<Filter>? = null,
    @JsonProperty("sections") val sections: List<Section> = emptyList(),
    @JsonProperty("tracking") val tracking: Tracking? = null,
    @JsonProperty("paging") val paging: Paging? = null,
)
