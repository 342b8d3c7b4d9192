/*
 * Declares the Retrofit endpoints of the job smart search. Each one sends the same gateway header
 * naming the JOB-SMART-SEARCH service. The two GETs return their decoded bodies, and Retrofit
 * throws on an unsuccessful code. The four POSTs return Response, so JobSmartSearchRepository
 * reads the status code itself, such as 402.
 */
package com.oblera.nmp.job.search.smartsearch.data

import com.oblera.nmp.job.search.smartsearch.data.model.AIJobSummaryResponse
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchJobProfileInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchPersonalizationResponse
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** The job smart search endpoints of the gw server. */
interface JobSmartSearchService {
    /**
     * adId fills the path segment; Retrofit URL-encodes path values by default.
     */
    @Headers("FINN-GW-Service: JOB-SMART-SEARCH")
    @GET("job-smart-search/ad-summary/{adId}")
    suspend fun getAIJobAdSummary(@Path("adId") adId: String): AIJobSummaryResponse

    @Headers("FINN-GW-Service: JOB-SMART-SEARCH")
    @GET("job-smart-search/personalization")
    suspend fun getSmartSearchPersonalization(): JobSmartSearchPersonalizationResponse

    @Headers("FINN-GW-Service: JOB-SMART-SEARCH")
    @POST("job-smart-search/search")
    suspend fun postSearch(@Body request: JobSmartSearchInputModel): Response<JobSmartSearchResponse>

    @Headers("FINN-GW-Service: JOB-SMART-SEARCH")
    @POST("job-smart-search/job-profile-search")
    suspend fun postJobProfileSmartSearch(@Body request: JobSmartSearchJobProfileInputModel): Response<JobSmartSearchResponse>

    /**
     * Response<Unit> lets the caller accept a success that carries no body.
     */
    @Headers("FINN-GW-Service: JOB-SMART-SEARCH")
    @POST("job-smart-search/feedback/{id}/like")
    suspend fun postLike(@Path("id") id: String): Response<Unit>

    /**
     * The map is sent as the request body, for example the one-entry dislikeReason map the
     * repository builds.
     */
    @Headers("FINN-GW-Service: JOB-SMART-SEARCH")
    @POST("job-smart-search/feedback/{id}/dislike")
    suspend fun postDislike(@Path("id") id: String, @Body dislikeReason: Map<String, String>): Response<Unit>
}
