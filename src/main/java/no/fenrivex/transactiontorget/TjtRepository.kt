/*
 * Declares the transaction operations as a repository interface and implements it by passing each
 * call one-to-one to TjtService, with the same arguments and the same result. Only the front-page
 * feed comes back wrapped in an Either. Every other method returns its value directly or returns
 * nothing, and any failure is not wrapped here.
 */
package no.fenrivex.transactiontorget

import arrow.core.Either
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferData
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferResponse
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerBidDetailsResponse
import no.fenrivex.transactiontorget.buyerbiddetails.InsuranceRedirect
import no.fenrivex.transactiontorget.buyerbiddetails.PaymentCommit
import no.fenrivex.transactiontorget.selleraddetails.CancelTransactionResponse
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel

/** The user's transactions from the transaction API. */
interface TjtRepository {
    /**
     * The Throwable side of the Either is whatever the service's call puts there; the repository
     * neither catches nor maps it.
     */
    suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeed>

    suspend fun getOverview(): OverviewUiModel

    suspend fun cancelTransaction(transactionId: String, data: CancelTransactionData)

    /**
     * Takes the numeric ad id, as getCancelTransaction does, while the other per-item calls take a
     * transaction id string.
     */
    suspend fun getSellerAdDetails(adId: Long): SellerAdDetailsResponse

    suspend fun declineBid(transactionId: String)

    /** [answer] is accept, decline or cancel (withdraw one's own proposal). */
    suspend fun answerSettlement(transactionId: String, answer: String)

    suspend fun getCancelTransaction(adId: Long): CancelTransactionResponse

    suspend fun getBuyerBidDetails(transactionId: String): BuyerBidDetailsResponse

    suspend fun cancelBid(transactionId: String)

    suspend fun approveItem(transactionId: String)

    suspend fun confirmDelivery(transactionId: String)

    suspend fun commitPayment(transactionId: String): PaymentCommit

    suspend fun getInsuranceRedirect(transactionId: String): InsuranceRedirect

    suspend fun getAcceptOffer(transactionId: String): AcceptOfferResponse

    /**
     * useHomeDelivery reaches the service unchanged, which sends it as the homeDelivery query
     * parameter.
     */
    suspend fun acceptOffer(transactionId: String, data: AcceptOfferData, useHomeDelivery: Boolean)
}

/**
 * Holds no state and adds no caching, mapping or error handling, so each call reaches the service
 * as given.
 */
class TjtRepositoryImpl(private val service: TjtService) : TjtRepository {
    override suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeed> =
        service.getFrontPageTransactionFeed()

    override suspend fun getOverview(): OverviewUiModel = service.getOverview()

    override suspend fun cancelTransaction(transactionId: String, data: CancelTransactionData) =
        service.cancelTransaction(transactionId, data)

    override suspend fun getSellerAdDetails(adId: Long) = service.getSellerAdDetails(adId)

    override suspend fun declineBid(transactionId: String) = service.declineBid(transactionId)

    /**
     * The answer is not checked here; any string is forwarded and becomes a path segment in the
     * service call.
     */
    override suspend fun answerSettlement(transactionId: String, answer: String) = service.answerSettlement(transactionId, answer)

    override suspend fun getCancelTransaction(adId: Long) = service.getCancelTransaction(adId)

    override suspend fun getBuyerBidDetails(transactionId: String) = service.getBuyerBidDetails(transactionId)

    override suspend fun cancelBid(transactionId: String) = service.cancelBid(transactionId)

    override suspend fun approveItem(transactionId: String) = service.approveItem(transactionId)

    override suspend fun confirmDelivery(transactionId: String) = service.confirmDelivery(transactionId)

    override suspend fun commitPayment(transactionId: String) = service.commitPayment(transactionId)

    override suspend fun getInsuranceRedirect(transactionId: String) = service.getInsuranceRedirect(transactionId)

    override suspend fun getAcceptOffer(transactionId: String) = service.getAcceptOffer(transactionId)

    override suspend fun acceptOffer(transactionId: String, data: AcceptOfferData, useHomeDelivery: Boolean) =
        service.acceptOffer(transactionId, data, useHomeDelivery)
}
