package com.oblera.nmp.mobility.search.filterinfo.data

import com.fasterxml.jackson.annotation.JsonProperty
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/** A search's filter info card as the server gives it. */
data class FilterInfoCardResponse(
    @JsonProperty("messageId") val messageId: String,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("message") val message: String? = null,
    @JsonProperty("dismissButtonText") val dismissButtonText: String? = null,
)

interface FilterInfoService {
    /** The card of [searchKey]'s search; no content when it has none. */
    @GET("filter-info")
    @Headers("FINN-GW-SERVICE: MOBILITY-SEARCH")
    suspend fun getFilterInfo(
        @Query("searchKey") searchKey: String,
        @Query("environmentId") environmentId: String,
    ): Response<FilterInfoCardResponse>
}
