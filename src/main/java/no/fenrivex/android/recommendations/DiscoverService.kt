/*
 * Retrofit interface for the gateway's recommendation calls. Each discover call comes twice: as an
 * RxJava Single, and as a suspend function that returns an Arrow Either, which needs a matching
 * call adapter in the Retrofit instance. Every call sends the same fixed gateway service header
 * plus the environment id passed in.
 */
package no.fenrivex.android.recommendations

import arrow.core.Either
import io.reactivex.Single
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.JobLiveRecommendationsResult
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** The gateway's recommendations (Discover) endpoints. Next pages come by the URL a page hands out. */
interface DiscoverService {
    /**
     * Path and query values fill the URL. For example, endpointName "a", pos "p" and rows 2 give
     * recommendations/discover/a?pos=p&rows=2&chunkSize=…&supportedTypes=…, and Retrofit
     * URL-encodes the path segment.
     */
    @Headers("FINN-GW-Service: RECOMMENDATIONS-API")
    @GET("recommendations/discover/{endpointName}")
    fun getRecommendations(
        @Header("Sch-Environment-Id") environmentId: String,
        @Path("endpointName") endpointName: String,
        @Query("pos") pos: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Single<DiscoveryResult>

    /**
     * The same request as getRecommendations, with the result delivered as an Either instead of a
     * Single.
     */
    @Headers("FINN-GW-Service: RECOMMENDATIONS-API")
    @GET("recommendations/discover/{endpointName}")
    suspend fun getRecommendationsSuspend(
        @Header("Sch-Environment-Id") environmentId: String,
        @Path("endpointName") endpointName: String,
        @Query("pos") pos: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Either<Throwable, DiscoveryResult>

    /**
     * The ad id is a second path segment: adId 42 gives recommendations/discover/a/ad/42, followed
     * by the same query.
     */
    @Headers("FINN-GW-Service: RECOMMENDATIONS-API")
    @GET("recommendations/discover/{endpointName}/ad/{adId}")
    fun getRecommendationsForAd(
        @Header("Sch-Environment-Id") environmentId: String,
        @Path("endpointName") endpointName: String,
        @Path("adId") adId: Long,
        @Query("pos") pos: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Single<DiscoveryResult>

    @Headers("FINN-GW-Service: RECOMMENDATIONS-API")
    @GET("recommendations/discover/{endpointName}/ad/{adId}")
    suspend fun getRecommendationsForAdSuspend(
        @Header("Sch-Environment-Id") environmentId: String,
        @Path("endpointName") endpointName: String,
        @Path("adId") adId: Long,
        @Query("pos") pos: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Either<Throwable, DiscoveryResult>

    /**
     * The job calls take no endpoint name and return JobLiveRecommendationsResult; job-role adds
     * jobRepresentation to the query.
     */
    @Headers("FINN-GW-Service: RECOMMENDATIONS-API")
    @GET("recommendations/job-live")
    suspend fun getJobLiveRecommendations(
        @Header("Sch-Environment-Id") environmentId: String,
        @Query("pos") pos: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Either<Throwable, JobLiveRecommendationsResult>

    @Headers("FINN-GW-Service: RECOMMENDATIONS-API")
    @GET("recommendations/job-role")
    suspend fun getJobRoleRecommendations(
        @Header("Sch-Environment-Id") environmentId: String,
        @Query("pos") pos: String,
        @Query("jobRepresentation") jobRepresentation: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Either<Throwable, JobLiveRecommendationsResult>

    @Headers("FINN-GW-Service: RECOMMENDATIONS-API")
    @GET
    fun fetchMore(
        @Header("Sch-Environment-Id") environmentId: String,
        @Url url: String,
    ): Single<DiscoveryResult>

    @Headers("FINN-GW-Service: RECOMMENDATIONS-API")
    @GET
    suspend fun fetchMoreSuspend(
        @Header("Sch-Environment-Id") environmentId: String,
        @Url url: String,
    ): Either<Throwable, DiscoveryResult>
}
