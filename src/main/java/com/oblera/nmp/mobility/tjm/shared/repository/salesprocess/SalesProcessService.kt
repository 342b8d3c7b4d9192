/*
 * Declares a Retrofit GET endpoint that fetches the current sales-process step model for an ad,
 * returned as an Either of failure or a SalesProcessStepDto.
 */
package com.oblera.nmp.mobility.tjm.shared.repository.salesprocess

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SalesProcessService {

    /**
     * When page is null, Retrofit leaves that query parameter out, so callers can leave page
     * unset.
     */
    @Headers("FINN-GW-SERVICE: TJM-APPS-API")
    @GET("/api/sales-process/current-step/model")
    suspend fun getCurrentSalesProcess(
        @Query("adId") adId: Long,
        @Query("page") page: String? = null
    ): Either<Throwable, SalesProcessStepDto>
}
