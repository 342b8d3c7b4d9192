/*
 * Fetches the front-page transaction feed and turns the outcome into a front-page transaction
 * journey result. A failed call is logged and mapped by handleErrors to an IO, HTTP or generic
 * error. On success, the feed's header supplies the flow title and only the first transaction is
 * considered. That transaction becomes an ongoing card unless it is missing or the user is the
 * buyer, in which case the result is NoTransaction.
 */
package com.oblera.nmp.integration.frontpage

import androidx.compose.runtime.internal.StabilityInferred
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyRecommerceRepository
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyGenericError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyHttpError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyIoError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneySuccess
import java.io.IOException
import java.util.UUID
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.TransactionFeed
import retrofit2.HttpException

@StabilityInferred(parameters = 0)
class TransactionJourneyRecommerceRepositoryImpl(
    private val transactionJourneyRecommerceRepository: TjtRepository,
    private val buildUUID: () -> UUID = { UUID.randomUUID() },
    private val nmpLogWrapper: NmpLogWrapper,
) : TransactionJourneyRecommerceRepository {
    override suspend fun getTransactionJourneyRecommerce(): TransactionJourneyResult {
        return when (val response = transactionJourneyRecommerceRepository.getFrontPageTransactionFeedSuspend()) {
            is Either.Left -> {
                nmpLogWrapper.e(TAG, response.value)
                handleErrors(response.value)
            }

            is Either.Right -> {
                // The header is read even when no card will be shown. The flow title comes from
                // the section header, not from the transaction itself.
                val header = response.value.sections.header
                // Only the first transaction is used. An empty transaction list gives null and so
                // NoTransaction.
                val result = response.value.sections.transaction.firstOrNull()

                nmpLogWrapper.dLocalOnly(TAG, "getTransactionJourneyRecommerce::transaction = $result")
                val transaction = when {
                    result == null -> {
                        TransactionJourney.NoTransaction
                    }

                    // Transactions where the user's role is BUYER are hidden from the front page.
                    // Every other role produces a card.
                    result.role == TransactionFeed.Role.BUYER -> {
                        TransactionJourney.NoTransaction
                    }

                    else -> {
                        // All fields are passed as they come from the feed, with no fallbacks, and
                        // text is the feed's status string. Unlike the mobility mapping, no
                        // transactionType or redirectUrl is given here.
                        TransactionJourney.OnGoingTransaction(
                            flowTitle = header.title,
                            title = result.title,
                            text = result.statusString,
                            imageUrl = result.image,
                            adId = result.adId,
                            id = buildUUID(),
                        )
                    }
                }
                TransactionJourneySuccess(transaction)
            }
        }
    }

    // The mapping matches the mobility repository. IO failures keep toString(), and HTTP failures
    // keep only the status code, for example "500". Any other failure keeps its message, or its
    // simple class name when the message is null.
    private fun handleErrors(throwable: Throwable): TransactionJourneyError {
        return when (throwable) {
            is IOException -> {
                TransactionJourneyIoError(
                    error = throwable.toString(),
                )
            }

            is HttpException -> {
                TransactionJourneyHttpError(
                    error = throwable.code().toString(),
                )
            }

            else -> {
                TransactionJourneyGenericError(
                    error = throwable.message ?: throwable::class.java.simpleName,
                )
            }
        }
    }

    companion object {
        private const val TAG: String = "TransactionJourneyRecommerceRepositoryImpl"
    }
}
