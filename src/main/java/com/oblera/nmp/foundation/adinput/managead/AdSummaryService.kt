/*
 * Declares the Retrofit endpoints for a user's ads. They page through a search of the user's ads,
 * fetch a single ad by id, and run an ad action at an absolute URL. The suspend calls return
 * Either, with a Throwable on the left. Each call sends a service header that chooses between the
 * summaries service and the action service.
 */
package com.oblera.nmp.foundation.adinput.managead

import arrow.core.Either
import no.fenrivex.adinput.data.adSummary.AdSummariesResult

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AdSummaryService {

    /**
     * Pages by offset and limit. With the defaults this fetches the first 50 ads, and offset 100
     * with limit 50 gives the third page. Retrofit leaves null phrase and facet out of the query.
     */
    @Headers("FINN-GW-SERVICE: AD-SUMMARIES")
    @GET("search")
    suspend fun getUserAdsEither(
        @Query("phrase") query: String? = null,
        @Query("facet") facet: String? = null,
        @Query("offset") offset: Int = 0,
        @Query("limit") pageSize: Int = PAGE_SIZE,
    ): Either<Throwable, AdSummariesResult>

    @Headers("FINN-GW-SERVICE: AD-SUMMARIES")
    @GET("{adId}")
    suspend fun getUserAd(@Path("adId") adId: Long): Either<Throwable, AdSummaryResult>

    /**
     * Hits the same path as getUserAd but returns an RxJava Observable instead of Either.
     */
    @Deprecated("Use suspend version instead")
    @Headers("FINN-GW-SERVICE: AD-SUMMARIES")
    @GET("{adId}")
    fun legacyGetUserAd(@Path("adId") adId: Long): Observable<AdSummaryResult>

    @Suppress("NONSTANDARD_VERB_ANNOTATION")
    @Headers("FINN-GW-SERVICE: ITEM-ACTION")
    @PUT
    fun performPutAdAction(@Url actionUrl: String?): Completable

    @Suppress("NONSTANDARD_VERB_ANNOTATION")
    @Headers("FINN-GW-SERVICE: ITEM-ACTION")
    @DELETE
    fun performDeleteAdAction(@Url actionUrl: String?): Completable

    companion object {
        /**
         * Default limit for getUserAdsEither.
         */
        const val PAGE_SIZE = 50
    }
}
