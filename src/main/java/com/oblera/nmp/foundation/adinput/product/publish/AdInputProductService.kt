/*
 * Retrofit declarations for fetching an ad's product context by ad type and ID, with a gateway
 * service header on each call. The same GET exists twice: as an RxJava Single, and as a suspend
 * function returning Either with the failure on the left.
 */
package com.oblera.nmp.foundation.adinput.product.publish

import arrow.core.Either

import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult

import io.reactivex.Single

import no.fenrivex.android.domain.AdInType

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface AdInputProductService {

  @GET("/product/{adType}/{adId}/productcontext")
  @Headers("FINN-GW-Service: APPS-ADINPUT")
  fun getPublishChoices(
    @Path("adType") adType: AdInType,
    @Path("adId") adId: Long,
    @Query("upsale") upsale: Boolean,
    @Query("adRevision") adRevision: Long?
  ): Single<AdInputChoicesResult>

  @GET("/product/{adType}/{adId}/productcontext")
  @Headers("FINN-GW-Service: APPS-ADINPUT")
  suspend fun getPublishChoicesSuspend(
    @Path("adType") adType: AdInType,
    @Path("adId") adId: Long,
    @Query("upsale") upsale: Boolean,
    @Query("adRevision") adRevision: Long?
  ): Either<Throwable, AdInputChoicesResult>
}
