package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty

/** One level of a fashion page's categories: its title, its category entries and the entry that shows them all. */
data class Levels(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("entries") val entries: List<Entry> = emptyList(),
    @JsonProperty("seeAll") val seeAll: Entry? = null,
)
