/*
 * Retrofit endpoints for an ad's selected products and its product context. Both take the ad id as
 * a path segment and send the same gateway service header. Their results come back as `Either`
 * values, and `UpsaleRepository` collapses a Left into null.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

import arrow.core.Either

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface UpsaleService {
    @Headers("FINN-GW-SERVICE: CLASSIFIED_PRODUCT_MANAGEMENT")
    @GET("selectedproducts/{adId}")
    suspend fun getSelectedProducts(
        @Path("adId") adId: Long
    ): Either<Throwable, SelectedProductResponse>

    @Headers("FINN-GW-SERVICE: CLASSIFIED_PRODUCT_MANAGEMENT")
    @GET("contexts/{adId}")
    suspend fun getProductContext(
        @Path("adId") adId: Long
    ): Either<Throwable, ProductContextResponse>
}
