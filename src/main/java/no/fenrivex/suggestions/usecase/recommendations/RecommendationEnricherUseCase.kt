/*
 * Turns a discovery state into recommendations data, enriched with the ad store's rows.
 */
package no.fenrivex.suggestions.usecase.recommendations

import no.fenrivex.android.recommendations.DiscoveryState
import no.fenrivex.suggestions.model.recommendations.RecommendationsData

interface RecommendationEnricherUseCase {
    suspend fun enrichRecommendations(state: DiscoveryState): RecommendationsData
}
