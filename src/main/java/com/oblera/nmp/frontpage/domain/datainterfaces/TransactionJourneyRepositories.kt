/*
 * Two suspend data sources for the transaction card, one for recommerce and one for mobility, each
 * returning a TransactionJourneyResult.
 */
package com.oblera.nmp.frontpage.domain.datainterfaces

import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult

interface TransactionJourneyRecommerceRepository {
    suspend fun getTransactionJourneyRecommerce(): TransactionJourneyResult
}

interface TransactionJourneyMobilityRepository {
    suspend fun getTransactionJourneyMobility(): TransactionJourneyResult
}
