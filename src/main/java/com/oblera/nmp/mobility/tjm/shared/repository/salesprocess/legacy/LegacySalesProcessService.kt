/*
 * Declares two Retrofit GET calls to the same sales-process entries path that differ only in
 * calling style: one returns an RxJava Single and the other is a suspend function returning an
 * Either. Both send a fixed gateway-service header and a trace_id header.
 */
package com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy

import arrow.core.Either
import io.reactivex.Single
import java.util.UUID
import no.fenrivex.transactionmotor.salesprocess.SaleProcessEntriesResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface LegacySalesProcessService {

    /**
     * The traceId default is evaluated on each call, so every request gets a fresh random UUID
     * unless the caller passes one. A null adId drops the query parameter.
     */
    @Headers("FINN-GW-SERVICE: TRANSACTION-HUB-API")
    @GET("/transaction-hub/public/sales-process/entries")
    fun getSaleProcessEntries(
        @Query("adId") adId: Long? = null,
        @Header(value = "trace_id") traceId: String = UUID.randomUUID().toString()
    ) : Single<List<SaleProcessEntriesResponse>>

    /**
     * Matches getSaleProcessEntries for coroutine callers and uses the same defaults.
     */
    @Headers("FINN-GW-SERVICE: TRANSACTION-HUB-API")
    @GET("/transaction-hub/public/sales-process/entries")
    suspend fun getSaleProcessEntriesSuspend(
        @Query("adId") adId: Long? = null,
        @Header(value = "trace_id") traceId: String = UUID.randomUUID().toString()
    ) : Either<Throwable, List<SaleProcessEntriesResponse>>
}
