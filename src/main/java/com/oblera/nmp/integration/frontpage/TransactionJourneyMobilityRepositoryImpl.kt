/*
 * Fetches sale-process entries from the legacy sales service and turns the outcome into a
 * front-page transaction journey result. A failed call is logged and mapped by handleErrors to an
 * IO, HTTP or generic error. A successful call looks only at the first entry and its first ACTIVE
 * step. That entry becomes an ongoing transaction card, or NoTransaction when the list is empty or
 * the entry has no redirect URL.
 */
package com.oblera.nmp.integration.frontpage

import androidx.compose.runtime.internal.StabilityInferred
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyMobilityRepository
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyGenericError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyHttpError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyIoError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneySuccess
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.LegacySalesProcessService
import no.fenrivex.transactionmotor.salesprocess.SaleProcessResponse
import java.io.IOException
import java.util.UUID
import retrofit2.HttpException

/**
 * The buildUUID supplier is called once per ongoing transaction built. With the default random
 * supplier, two fetches of identical data give cards with different ids.
 */
@StabilityInferred(parameters = 0)
class TransactionJourneyMobilityRepositoryImpl(
    private val transactionJourneyMobilityService: LegacySalesProcessService,
    private val buildUUID: () -> UUID = { UUID.randomUUID() },
    private val nmpLogWrapper: NmpLogWrapper,
) : TransactionJourneyMobilityRepository {
    override suspend fun getTransactionJourneyMobility(): TransactionJourneyResult {
        // Each call to this method triggers exactly one service request, and nothing is cached
        // between calls.
        return when (val response = transactionJourneyMobilityService.getSaleProcessEntriesSuspend()) {
            is Either.Left -> {
                nmpLogWrapper.e(TAG, response.value)
                handleErrors(response.value)
            }

            is Either.Right -> {
                // Only the first entry is used, and any later entries are ignored. An empty list
                // gives null here, which leads to NoTransaction.
                val result = response.value.firstOrNull()

                nmpLogWrapper.dLocalOnly(TAG, "getTransactionJourneyMobility::transaction = $result")
                // This is null when there is no entry, no steps, or no step in the ACTIVE state.
                // In those cases the title and text fall back to the ad title.
                val activeStep = result?.steps?.find { it.state == SaleProcessResponse.Step.State.ACTIVE }
                val transaction = when {
                    result == null -> {
                        TransactionJourney.NoTransaction
                    }

                    // A redirect that is empty or only whitespace counts as missing. The entry is
                    // then dropped as NoTransaction even though the service returned it.
                    result.redirectTo.isBlank() -> {
                        nmpLogWrapper.dLocalOnly(
                            TAG,
                            "getTransactionJourneyMobility::no redirect URL found, returning NoTransaction",
                        )
                        TransactionJourney.NoTransaction
                    }

                    else -> {
                        // Both title and text fall back to the classified ad's title, then to "".
                        // For example, with no active step and an ad titled "Sofa", title and text
                        // both become "Sofa".
                        TransactionJourney.OnGoingTransaction(
                            flowTitle = result.title ?: "",
                            title = activeStep?.title ?: result.classifiedAd.title ?: "",
                            text = activeStep?.text ?: result.classifiedAd.title ?: "",
                            imageUrl = result.classifiedAd.imageUrl,
                            adId = result.classifiedAd.adId,
                            transactionType = result.classifiedAd.type,
                            redirectUrl = result.redirectTo,
                            id = buildUUID(),
                        )
                    }
                }
                TransactionJourneySuccess(transaction)
            }
        }
    }

    // IO failures keep toString(), which holds the class name and message. HTTP failures keep only
    // the status code, for example "404". Anything else keeps its message, or its simple class
    // name when the message is null.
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
        private const val TAG: String = "TransactionJourneyMobilityRepositoryImpl"
    }
}
