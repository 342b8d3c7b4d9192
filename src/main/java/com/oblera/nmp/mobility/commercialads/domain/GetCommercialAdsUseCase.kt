/*
 * Fetches commercial ads for a search only when paid placements are enabled for that search key,
 * and always asks the repository for 13 of them.
 */
package com.oblera.nmp.mobility.commercialads.domain

import com.oblera.nmp.mobility.featureflags.FeatureFlags
import no.fenrivex.android.track.pulse.EnvironmentId
import no.ralrizo.search.SearchKey

class GetCommercialAdsUseCase(
    private val commercialAdsRepository: CommercialAdsRepository,
    private val featureFlags: FeatureFlags,
) {
    suspend fun execute(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        environmentId: EnvironmentId
    ): List<CommercialAdResult>? {
        // A disabled flag returns null without calling the repository.
        if(!featureFlags.isPaidPlacementsEnabled(searchKey)) return null
        return commercialAdsRepository.getCommercialAds(searchKey, params, 13, environmentId)
    }
}
