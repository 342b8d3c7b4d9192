package no.fenrivex.transactiontorget

import arrow.core.Either
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel

/** The user's transactions from the transaction API. */
interface TjtRepository {
    suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeed>

    suspend fun getOverview(): OverviewUiModel

    suspend fun cancelTransaction(transactionId: String, data: CancelTransactionData)
}

class TjtRepositoryImpl(private val service: TjtService) : TjtRepository {
    override suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeed> =
        service.getFrontPageTransactionFeed()

    override suspend fun getOverview(): OverviewUiModel = service.getOverview()

    override suspend fun cancelTransaction(transactionId: String, data: CancelTransactionData) =
        service.cancelTransaction(transactionId, data)
}
