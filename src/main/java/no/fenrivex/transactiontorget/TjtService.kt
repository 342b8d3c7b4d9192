/*
 * Retrofit interface in which each suspend method is one HTTP call. @Path arguments fill its URL
 * and @Body arguments become the request body through the configured converter. Every method sends
 * the same FINN-GW-SERVICE: TJT-API header. Page views are GETs under /ui and actions are POSTs
 * under /transactions, with the insurance GET as the one exception. The leading slash resolves
 * each path from the base URL's host root.
 */
package no.fenrivex.transactiontorget

import arrow.core.Either
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferData
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferResponse
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerBidDetailsResponse
import no.fenrivex.transactiontorget.buyerbiddetails.InsuranceRedirect
import no.fenrivex.transactiontorget.buyerbiddetails.PaymentCommit
import no.fenrivex.transactiontorget.selleraddetails.CancelTransactionResponse
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel

/**
 * The transaction API's views of the user's transactions: the front page's feed, the overview and the seller's page
 * of an ad, the buyer's page of a transaction; and the parties' answers: declining or cancelling a bid, a settlement,
 * cancelling, approving the item, confirming the delivery, committing the payment; the seller's accept-offer page and the acceptance.
 */
interface TjtService {
    /**
     * An Either return needs a call adapter that turns the response or failure into Right or Left.
     * The other methods return the body directly or Unit.
     */
    @GET("/ui/frontpage")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getFrontPageTransactionFeed(): Either<Throwable, TransactionFeed>

    @GET("/ui/overview")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getOverview(): OverviewUiModel

    /**
     * With a Unit return, Retrofit discards the response body, so success is only the call not
     * throwing.
     */
    @POST("/transactions/{transactionId}/cancel")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun cancelTransaction(@Path("transactionId") transactionId: String, @Body data: CancelTransactionData)

    @GET("/ui/seller/addetails/{adId}")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getSellerAdDetails(@Path("adId") adId: Long): SellerAdDetailsResponse

    @POST("/transactions/{transactionId}/decline")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun declineBid(@Path("transactionId") transactionId: String)

    /**
     * Both arguments fill path segments, so the answer picks the endpoint. For example,
     * transactionId "42" with answer "accept" posts to /transactions/42/settlement/accept.
     */
    @POST("/transactions/{transactionId}/settlement/{answer}")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun answerSettlement(@Path("transactionId") transactionId: String, @Path("answer") answer: String)

    /**
     * Uses the ad-details path plus a canceltransaction suffix and takes the numeric ad id, not a
     * transaction id.
     */
    @GET("/ui/seller/addetails/{adId}/canceltransaction")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getCancelTransaction(@Path("adId") adId: Long): CancelTransactionResponse

    @GET("/ui/buyer/biddetails/{transactionId}")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getBuyerBidDetails(@Path("transactionId") transactionId: String): BuyerBidDetailsResponse

    @POST("/transactions/{transactionId}/cancelbid")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun cancelBid(@Path("transactionId") transactionId: String)

    @POST("/transactions/{transactionId}/approve")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun approveItem(@Path("transactionId") transactionId: String)

    @POST("/transactions/{transactionId}/delivered")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun confirmDelivery(@Path("transactionId") transactionId: String)

    /**
     * The only POST here whose response body is read and returned.
     */
    @POST("/transactions/{transactionId}/payment/commit")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun commitPayment(@Path("transactionId") transactionId: String): PaymentCommit

    @GET("/transactions/{transactionId}/insurance")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getInsuranceRedirect(@Path("transactionId") transactionId: String): InsuranceRedirect

    @GET("/ui/seller/acceptoffer/{transactionId}")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getAcceptOffer(@Path("transactionId") transactionId: String): AcceptOfferResponse

    /**
     * Uses all three argument kinds: the id in the path, AcceptOfferData as the body and
     * useHomeDelivery as a query. For example, id "42" with true gives
     * /transactions/42/accept?homeDelivery=true.
     */
    @POST("/transactions/{transactionId}/accept")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun acceptOffer(
        @Path("transactionId") transactionId: String,
        @Body data: AcceptOfferData,
        @Query("homeDelivery") useHomeDelivery: Boolean,
    )
}
