/*
 * Declares how recommendations are loaded: from a new request or, when the request is null, from
 * the queued next-page URLs, with tracking context reported through a callback.
 */
package no.fenrivex.suggestions.usecase.recommendations

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.suggestions.model.recommendations.RecommendationsData

interface RecommendationsUseCase {
    suspend fun get(
        request: DiscoverRequest? = null,
        nextPageUrls: Queue<String> = ConcurrentLinkedQueue<String>(),
        setTrackingContext: (Map<String, Any>) -> Unit
    ): RecommendationsData
}
