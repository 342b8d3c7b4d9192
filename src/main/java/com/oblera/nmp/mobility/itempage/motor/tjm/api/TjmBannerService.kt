/*
 * Declares Retrofit endpoints for an ad's banner, an access request and contract creation, each
 * with its own service header value, mixing RxJava return types with a suspend call returning
 * Either.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.api

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface TjmBannerService {

    /**
     * Version defaults to 2; the Response wrapper lets callers check the HTTP status themselves.
     */
    @Headers("FINN-GW-SERVICE: TJM-VERIFIED-SELLER")
    @GET("/api/model")
    fun getBanner(@Query("adId") adId: Long, @Query("version") version: Int = 2): Single<Response<TjmBannerData>>

    /**
     * Completable carries no body, only completion or an error.
     */
    @Headers("FINN-GW-SERVICE: tjm-contract-api")
    @POST("/public/invitation/access")
    fun requestAccess(@Query("adId") adId: Long): Completable

    /**
     * Creates a contract with swiftcourt
     */
    @Headers("FINN-GW-SERVICE: TJM-APPS-API")
    @GET("/api/create-swiftcourt-contract/model")
    suspend fun getContractAction(
        @Query("adId") adId: Long,
        @Query("adType") adType: String,
        @Query("tradeTypeId") tradeTypeId: Int?,
    ): Either<Throwable, TjmContractActionModel>
}
