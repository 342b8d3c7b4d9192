package com.oblera.nmp.job.search.smartsearch.data

import com.oblera.nmp.job.search.smartsearch.data.model.AIJobSummaryResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The job smart search endpoints of the gw server. */
interface JobSmartSearchService {
    @Headers("FINN-GW-Service: JOB-SMART-SEARCH")
    @GET("job-smart-search/ad-summary/{adId}")
    suspend fun getAIJobAdSummary(@Path("adId") adId: String): AIJobSummaryResponse
}
