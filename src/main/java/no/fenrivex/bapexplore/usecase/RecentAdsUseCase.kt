package no.fenrivex.bapexplore.usecase

import com.oblera.nmp.foundation.amplitude.Experiments

import no.fenrivex.bapexplore.recentads.RecentAdsContent

/**
 * A null isLoggedIn is allowed; implementations decide how to treat it.
 */
interface RecentAdsUseCase {

    /**
     * Gets ads based on the user's login state and the results of experiments
     */
    suspend fun getAds(isLoggedIn: Boolean?, experiments: Experiments): RecentAdsContent
}
