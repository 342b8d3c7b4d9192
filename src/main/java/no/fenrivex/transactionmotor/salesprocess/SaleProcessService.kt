/*
 * Declares the Retrofit endpoint that fetches sale-process entries in two forms, an RxJava Single
 * and a suspend function returning Either. Both call the same path with the same gateway header.
 */
package no.fenrivex.transactionmotor.salesprocess

import arrow.core.Either
import io.reactivex.Single
import java.util.UUID
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface SaleProcessService {
    /**
     * A null adId leaves the query parameter out, and each call that omits traceId sends a fresh
     * random UUID.
     */
    @GET("/transaction-hub/public/sales-process/entries")
    @Headers(value = ["FINN-GW-SERVICE: TRANSACTION-HUB-API"])
    fun getSaleProcessEntries(
        @Query("adId")
        adId: Long? = null,
        @Header("trace_id")
        traceId: String = UUID.randomUUID().toString()
    ): Single<List<SaleProcessEntriesResponse>>
    @GET("/transaction-hub/public/sales-process/entries")
    @Headers(value = ["FINN-GW-SERVICE: TRANSACTION-HUB-API"])
    suspend fun getSaleProcessEntriesSuspend(
        @Query("adId")
        adId: Long? = null,
        @Header("trace_id")
        traceId: String = UUID.randomUUID().toString()
    ): Either<Throwable, List<SaleProcessEntriesResponse>>
}
