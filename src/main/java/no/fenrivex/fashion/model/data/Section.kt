package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.suggestions.repository.response.suggestions.Item

/**
 * A section of a fashion page by its type: HERO (style collections), BRANDS (brand entries),
 * VIBES (a row of listings) or FEED (the page's listings).
 */
data class Section(
    @JsonProperty("type") val type: String,
    @JsonProperty("uuid") val uuid: String,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("items") val items: List<Item> = emptyList(),
    @JsonProperty("brands") val brands: List<Entry> = emptyList(),
    @JsonProperty("collections") val collections: List<FashionItem> = emptyList(),
)
