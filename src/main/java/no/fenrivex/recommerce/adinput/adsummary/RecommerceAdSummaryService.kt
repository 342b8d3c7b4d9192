package no.fenrivex.recommerce.adinput.adsummary

import arrow.core.Either
import no.fenrivex.recommerce.adinput.adsummary.model.HasTransaction
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/** Whether a recommerce ad has a transaction, with the link to its status (TJT-API). */
interface RecommerceAdSummaryService {
    @Headers("FINN-GW-SERVICE: TJT-API")
    @GET("ads/{adId}/has-transaction")
    suspend fun hasTransaction(
        @Path("adId") adId: String,
        @Query("disposed") disposed: Boolean,
    ): Either<Throwable, HasTransaction>
}
