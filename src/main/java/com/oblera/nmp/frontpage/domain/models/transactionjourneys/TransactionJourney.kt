/*
 * Models the transaction card's content and the result of loading it: a success wraps either
 * NoTransaction or an OnGoingTransaction.
 */
package com.oblera.nmp.frontpage.domain.models.transactionjourneys

import java.util.UUID

/** The user's ongoing sale, if any, as the front page's transaction card shows it. */
sealed interface TransactionJourney {
    data object NoTransaction : TransactionJourney

    /**
     * transactionType and redirectUrl default to null; id is a UUID that the caller must supply.
     */
    data class OnGoingTransaction(
        val flowTitle: String,
        val title: String,
        val text: String,
        val imageUrl: String?,
        val adId: Long,
        val transactionType: String? = null,
        val redirectUrl: String? = null,
        val id: UUID,
    ) : TransactionJourney
}

sealed interface TransactionJourneyResult

data class TransactionJourneySuccess(val transactionJourney: TransactionJourney) : TransactionJourneyResult

/**
 * Groups the HTTP and generic errors; both carry only a message string.
 */
sealed interface TransactionJourneyError : TransactionJourneyResult

data class TransactionJourneyHttpError(val error: String) : TransactionJourneyError

data class TransactionJourneyGenericError(val error: String) : TransactionJourneyError
