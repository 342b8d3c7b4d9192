package no.fenrivex.transactiontorget

import arrow.core.Either
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel

/** The transaction API's views of the user's transactions: the front page's feed and the overview, and cancelling one. */
interface TjtService {
    @GET("/ui/frontpage")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getFrontPageTransactionFeed(): Either<Throwable, TransactionFeed>

    @GET("/ui/overview")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getOverview(): OverviewUiModel

    @POST("/transactions/{transactionId}/cancel")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun cancelTransaction(@Path("transactionId") transactionId: String, @Body data: CancelTransactionData)
}
