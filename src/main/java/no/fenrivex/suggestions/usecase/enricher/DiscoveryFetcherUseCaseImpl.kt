/*
 * Fetches recommendation data through DiscoverRepository and hands every fetch result, together
 * with the caller's tracking callback, to toDiscoveryState. getRecommendations chooses the
 * repository call from the request type. getMore continues from a relative URL, which
 * DiscoverUrlResolver first turns into an endpoint.
 */
package no.fenrivex.suggestions.usecase.enricher

import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverUrlResolver
import no.fenrivex.android.recommendations.DiscoveryState
import no.fenrivex.recommendationsapi.DiscoverRepository

class DiscoveryFetcherUseCaseImpl(
    private val discoverRepository: DiscoverRepository,
    private val urlResolver: DiscoverUrlResolver
) : DiscoveryFetcherUseCase {

    override suspend fun getRecommendations(
        request: DiscoverRequest,
        setTrackingContext: (Map<String, Any>) -> Unit
    ): DiscoveryState {
        // ForAd requests also pass the ad id, while General requests do not. Any other request
        // type returns an Error state at once, without calling the repository or toDiscoveryState.
        val fetchResult = when (request) {
            is DiscoverRequest.ForAd -> discoverRepository.getRecommendationsForAdSuspend(
                endpointName = request.endpointName,
                adId= request.adId,
                pos = request.pos,
                chunkSize = request.chunkSize,
            )
            is DiscoverRequest.General -> discoverRepository.getRecommendationsSuspend(
                endpointName = request.endpointName,
                pos = request.pos,
                chunkSize = request.chunkSize,
            )
            else -> return DiscoveryState.Error(IllegalArgumentException("Unsupported request"))
        }
        return toDiscoveryState(fetchResult, setTrackingContext)
    }

    override suspend fun getMore(
        relativeUrl: String,
        setTrackingContext: (Map<String, Any>) -> Unit
    ): DiscoveryState {
        // fetchMoreSuspend receives what urlResolver returns for the relative URL, not the raw
        // string.
        val endpoint = urlResolver.invoke(relativeUrl)
        val fetchResult = discoverRepository.fetchMoreSuspend(endpoint)
        return toDiscoveryState(fetchResult, setTrackingContext)
    }
}
