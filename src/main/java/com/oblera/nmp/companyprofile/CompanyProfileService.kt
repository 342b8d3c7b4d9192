/*
 * Declares Retrofit calls routed by the FINN-GW-Service header: two variants read the same
 * public-ad endpoint, one as an RxJava Single and one as a suspend function, and one posts a lead
 * schema.
 */
package com.oblera.nmp.companyprofile

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface CompanyProfileService {
  /**
   * With adType left at its default null, Retrofit omits the query parameter, so the request is
   * just /public-ad/{adId}.
   */
  @Headers("FINN-GW-Service: COMPANY-PROFILE")
  @GET("/public-ad/{adId}")
  fun get(@Path("adId") adId: Long, @Query("adType") adType: String? = null): Single<Response<CompanyProfileResult>>

  @Headers("FINN-GW-Service: COMPANY-PROFILE-MAILER")
  @POST("/mail/realestate-sold-lead")
  fun send(@Body schema: Schema): Completable

  @Headers("FINN-GW-Service: COMPANY-PROFILE")
  @GET("/public-ad/{adId}")
  suspend fun getSuspend(
    @Path("adId") adId: Long,
    @Query("adType") adType: String? = null
  ): Either<Throwable, CompanyProfileResult>
}
