package no.fenrivex.transactiontorget

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel

/** The transaction API's views of the user's transactions: the front page's feed and the overview. */
interface TjtService {
    @GET("/ui/frontpage")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getFrontPageTransactionFeed(): Either<Throwable, TransactionFeed>

    @GET("/ui/overview")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getOverview(): OverviewUiModel
}
