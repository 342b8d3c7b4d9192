package com.oblera.nmp.frontpage.domain.models.transactionjourneys

/**
 * Generic I/O error with an [error] message.
 */
data class TransactionJourneyIoError(val error: String) : TransactionJourneyError
