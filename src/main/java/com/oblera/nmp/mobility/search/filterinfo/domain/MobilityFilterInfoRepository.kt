package com.oblera.nmp.mobility.search.filterinfo.domain

import com.oblera.nmp.mobility.search.filterinfo.data.FilterInfoCardResponse
import no.fenrivex.android.track.pulse.EnvironmentId
import no.ralrizo.search.commons.SearchKey

/** The search's filter info card, and which cards the user has dismissed. */
interface MobilityFilterInfoRepository {
    /** The card for [searchKey]; null when the search has none. */
    suspend fun getFilterInfoCard(searchKey: SearchKey, environmentId: EnvironmentId): Result<FilterInfoCardResponse?>

    suspend fun getFilterInfoCardSeen(messageId: String): Boolean

    suspend fun storeFilterInfoCardSeen(messageId: String)
}
