package com.oblera.nmp.mobility.search.highlights.data

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface MobilityHighlightsService {
    /** The highlights of the ads [adIds] (one adId parameter each). */
    @GET("highlights")
    @Headers("FINN-GW-SERVICE: MOBILITY-SEARCH")
    suspend fun getHighlights(@Query("adId") adIds: List<String>): MotorHighlightsResult
}
