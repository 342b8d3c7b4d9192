package com.oblera.nmp.mobility.featureflags

import no.ralrizo.search.commons.SearchKey

/** The mobility experiments that the vehicle search asks for; [MobilityFeatureFlags] answers from the experiment service. */
interface FeatureFlags {
    suspend fun isHighlightsEnabled(searchKey: SearchKey): Boolean

    suspend fun isCarOfTheYearEnabled(): Boolean

    /** Whether the search's results carry commercial ads (paid placements). */
    suspend fun isPaidPlacementsEnabled(searchKey: SearchKey): Boolean
}
