package no.fenrivex.suggestions.repository.response.adstore

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The ad store's rows for the ids asked; items is null when the store has none of them. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdStoreResponse(
    @JsonProperty("items")
    val items: List<AdStoreItem>? = null,
)

/** What the ad store adds to a recommended ad: its title and labels such as "buy now". */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdStoreItem(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("labels")
    val labels: List<String> = emptyList(),
)
