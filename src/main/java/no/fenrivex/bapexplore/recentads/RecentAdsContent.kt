/*
 * Describes the outcome of loading recent ads: ads with an optional experiment variant, nothing to
 * show, or a failure.
 */
package no.fenrivex.bapexplore.recentads

import com.oblera.nmp.foundation.amplitude.ExperimentVariant

import no.fenrivex.recommendationsapi.model.DiscoveryAdItem

sealed class RecentAdsContent {
    data class ActiveContent(
        val experimentVariant: ExperimentVariant? = null,
        val ads: List<DiscoveryAdItem>
    ) : RecentAdsContent()

    data object NoActiveContent : RecentAdsContent()
    data object Error : RecentAdsContent()
}
