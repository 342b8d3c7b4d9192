/*
 * Declares the commercial ad operations: fetching results for a search, reporting clicks and views
 * by query string, tracking lead events by stable id, and looking up or clearing stored results.
 */
package com.oblera.nmp.mobility.commercialads.domain

import arrow.core.Either
import no.fenrivex.android.track.pulse.EnvironmentId
import no.ralrizo.search.SearchKey

interface CommercialAdsRepository {
    suspend fun getCommercialAds(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        count: Int,
        environmentId: EnvironmentId
    ): List<CommercialAdResult>?
    suspend fun onCommercialAdClicked(clickQuery: String)
    suspend fun trackLead(stableId: String, event: List<CommercialAdsResultEvent>)
    fun getCommercialAdByStableId(stableId: String): CommercialAdResult?
    fun clearCommercialAdsCache()
    /**
     * Only the view call reports failure as an Either value; clicks and leads return Unit.
     */
    suspend fun onCommercialAdViewed(viewQuery: String): Either<Throwable, Unit>
}
