/*
 * Chooses between a fresh discovery request and the next queued page, fetches the discovery state,
 * and hands it to the enricher to become recommendation data.
 */
package no.fenrivex.suggestions.usecase.recommendations

import java.util.Queue
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoveryState
import no.fenrivex.suggestions.model.recommendations.RecommendationsData
import no.fenrivex.suggestions.usecase.enricher.DiscoveryFetcherUseCase

internal class RecommendationsUseCaseImpl(
    private val fetcher: DiscoveryFetcherUseCase,
    private val enricher: RecommendationEnricherUseCase
) : RecommendationsUseCase {
    override suspend fun get(
        request: DiscoverRequest?,
        nextPageUrls: Queue<String>,
        setTrackingContext: (Map<String, Any>) -> Unit
    ): RecommendationsData {
        // A non-null request wins even when page URLs are queued.
        val recommendations: DiscoveryState =
            if (request != null) {
                fetcher.getRecommendations(request, setTrackingContext)
            } else {
                val url =
                    nextPageUrls.peek()
                        ?: return RecommendationsData.Empty

                fetcher.getMore(url, setTrackingContext)
            }

        return enricher.enrichRecommendations(recommendations)
    }
}
