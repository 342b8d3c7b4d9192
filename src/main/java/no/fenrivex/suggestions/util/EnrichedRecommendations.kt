package no.fenrivex.suggestions.util

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.model.adstore.AdStoreData
import no.fenrivex.suggestions.model.recommendations.RecommendationItem

/** Pairs each recommendation with the ad store's row of the same id; without store data the items stay as they are. */
internal fun List<DiscoveryItem>.buildEnrichedRecommendations(adStoreData: AdStoreData): ImmutableList<RecommendationItem> {
    val rows = (adStoreData as? AdStoreData.Content)?.rows.orEmpty().associateBy { it.id }
    return map { RecommendationItem(itemId = it.id, discoveryItem = it, adStoreItem = rows[it.id]) }.toImmutableList()
}
