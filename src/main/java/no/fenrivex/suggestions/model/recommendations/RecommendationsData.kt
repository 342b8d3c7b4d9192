package no.fenrivex.suggestions.model.recommendations

import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.repository.response.adstore.AdStoreItem

/** A page of recommendations enriched with the ad store's data. */
sealed class RecommendationsData {
    data class Success(
        val nextPageUrl: ImmutableList<String>,
        val items: ImmutableList<RecommendationItem>,
    ) : RecommendationsData()

    data class Error(val error: Throwable) : RecommendationsData()
    data object Empty : RecommendationsData()
}

/** A recommendation with the ad store's row for it, when the store had one. */
data class RecommendationItem(
    val itemId: String,
    val discoveryItem: DiscoveryItem,
    val adStoreItem: AdStoreItem? = null,
)
