/*
 * Two thin use cases that forward to their transaction repository's single call and return its
 * result unchanged; one loads the recommerce card's status, the other the mobility card's.
 */
package com.oblera.nmp.frontpage.domain.usecases.transactionjourneys

import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyMobilityRepository
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyRecommerceRepository
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult

class GetTransactionStatusRecommerceUseCase(
    private val repository: TransactionJourneyRecommerceRepository,
) {
    suspend fun execute(): TransactionJourneyResult = repository.getTransactionJourneyRecommerce()
}

class GetTransactionStatusMobilityUseCase(
    private val repository: TransactionJourneyMobilityRepository,
) {
    suspend fun execute(): TransactionJourneyResult = repository.getTransactionJourneyMobility()
}
