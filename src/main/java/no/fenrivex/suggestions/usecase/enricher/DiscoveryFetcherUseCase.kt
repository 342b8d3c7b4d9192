/*
 * Fetches discovery pages, the first from a request and further ones from a relative URL, and
 * turns each fetch into a DiscoveryState. toDiscoveryState is the shared conversion. It calls
 * setTrackingContext only when a page carries a tracking context. It treats missing
 * personalisation and consent flags as false.
 */
package no.fenrivex.suggestions.usecase.enricher

import arrow.core.Either
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoveryState
import no.fenrivex.recommendationsapi.model.DiscoveryResult

interface DiscoveryFetcherUseCase {
    suspend fun getRecommendations(request: DiscoverRequest, setTrackingContext: (Map<String, Any>) -> Unit): DiscoveryState

    suspend fun getMore(relativeUrl: String, setTrackingContext: (Map<String, Any>) -> Unit): DiscoveryState
}

/** A failed fetch becomes Error; a page becomes Success, and its tracking context is handed on. */
internal fun toDiscoveryState(
    result: Either<Throwable, DiscoveryResult>,
    setTrackingContext: (Map<String, Any>) -> Unit,
): DiscoveryState = result.fold(
    ifLeft = { DiscoveryState.Error(it) },
    ifRight = { page ->
        page.trackingContext?.let(setTrackingContext)
        DiscoveryState.Success(
            items = page.items.toImmutableList(),
            fetchMoreUrls = page.fetchMoreUrls.toImmutableList(),
            isPersonalized = page.isPersonal ?: false,
            hasConsent = page.hasConsent ?: false,
        )
    },
)
