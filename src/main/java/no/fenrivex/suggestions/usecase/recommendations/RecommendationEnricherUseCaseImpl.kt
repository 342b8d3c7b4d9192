/*
 * Converts a discovery state into recommendation data and adds ad-store details for ad items. An
 * error state is logged and returned as an error result. For a success state, the ids of the ad
 * items are gathered and looked up first. The items are then combined with that lookup, or an
 * empty result is returned when there are no items.
 */
package no.fenrivex.suggestions.usecase.recommendations

import com.oblera.nmp.android.log.NmpLogWrapper
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.android.recommendations.DiscoveryState
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.model.adstore.AdStoreData
import no.fenrivex.suggestions.model.recommendations.RecommendationsData
import no.fenrivex.suggestions.usecase.adstore.AdStoreUseCase
import no.fenrivex.suggestions.util.buildEnrichedRecommendations

internal class RecommendationEnricherUseCaseImpl(
    private val adStoreUseCase: AdStoreUseCase,
    private val nmpLogWrapper: NmpLogWrapper
) : RecommendationEnricherUseCase {
    override suspend fun enrichRecommendations(
        state: DiscoveryState
    ): RecommendationsData {
        return when (state) {
            is DiscoveryState.Error -> {
                nmpLogWrapper.e(this, state.error)
                RecommendationsData.Error(state.error)
            }
            is DiscoveryState.Success -> {
                // Runs before the emptiness check, but with no items the lookup returns no content
                // straight away, so no request is made.
                val aggregatedAdData = fetchAdStore(state.items)

                when {
                    state.items.isNotNullOrEmpty() -> RecommendationsData.Success(
                        nextPageUrl = state.fetchMoreUrls.toImmutableList(),
                        items = state.items.buildEnrichedRecommendations(aggregatedAdData)
                    )
                    else -> RecommendationsData.Empty
                }
            }
        }
    }

    private suspend fun fetchAdStore(recommendations: List<DiscoveryItem>): AdStoreData {
        if (recommendations.isEmpty()) return AdStoreData.NoContent

        // Only ad items carry an id to look up; other discovery items are skipped.
        val adIds = recommendations.mapNotNull {
            (it as? DiscoveryAdItem)?.id
        }

        if (adIds.isEmpty()) return AdStoreData.NoContent

        return try {
            adStoreUseCase.getAdStore(adIds)
        } catch (e: Exception) {
            nmpLogWrapper.e(this, e)
            AdStoreData.Error
        }
    }
}
