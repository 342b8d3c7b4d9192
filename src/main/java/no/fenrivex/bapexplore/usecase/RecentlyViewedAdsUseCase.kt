/*
 * Decides whether to show the user's recently viewed ads and fetches them from the recommendations
 * repository. getAds checks the login state and the user's variant of the recently viewed
 * experiment, returning NoActiveContent if either check fails. Only then does
 * fetchRecentlyViewedAds call buildRecentlyViewedRequest and map the result to Error or
 * ActiveContent.
 */
package no.fenrivex.bapexplore.usecase

import arrow.core.Either

import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.foundation.amplitude.Experiments
import com.oblera.nmp.foundation.amplitude.getVariantForExperiment

import no.fenrivex.bapexplore.recentads.RecentAdsContent
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryResult

class RecentlyViewedAdsUseCase(
    private val discoverRepository: DiscoverRepository
) : RecentAdsUseCase {

    override suspend fun getAds(isLoggedIn: Boolean?, experiments: Experiments): RecentAdsContent {
        // Only an explicit false stops here, so a null login state still goes on to the experiment
        // check.
        if (isLoggedIn == false) return RecentAdsContent.NoActiveContent

        // A null variant for this experiment ends the call without any request.
        val experimentVariant = experiments
            .getVariantForExperiment(AmplitudeExperiment.RECOM_BET_RECENTLY_VIEWED)
            ?: return RecentAdsContent.NoActiveContent

        return fetchRecentlyViewedAds(experimentVariant)
    }

    /**
     * A Left result and an exception thrown by the call both become Error. On success, items that
     * are not DiscoveryAdItem are dropped, so the ads list may be empty.
     */
    private suspend fun fetchRecentlyViewedAds(experimentVariant: ExperimentVariant): RecentAdsContent =
        runCatching { buildRecentlyViewedRequest() }
            .fold(
                onSuccess = { result ->
                    result.fold(
                        ifLeft = { RecentAdsContent.Error },
                        ifRight = {
                            RecentAdsContent.ActiveContent(
                                experimentVariant,
                                it.items.filterIsInstance<DiscoveryAdItem>()
                            )
                        }
                    )
                },
                onFailure = { RecentAdsContent.Error }
            )

    /**
     * Asks the history endpoint for 10 rows in chunks of 10.
     */
    private suspend fun buildRecentlyViewedRequest(): Either<Throwable, DiscoveryResult> =
        discoverRepository.getRecommendationsSuspend(
            endpointName = EndpointName.BapExploreHistory,
            pos = "android-bap-browse",
            rows = 10,
            chunkSize = 10
        )
}
