/*
 * Koin definition that wraps the scope's ReviewRunwayService in a TradeReviewActionRepository.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.trust.service.ReviewRunwayService

import no.fenrivex.trust.core.repository.TradeReviewActionRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TradeReviewActionRepositoryFactory: (Scope, ParametersHolder) -> TradeReviewActionRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TradeReviewActionRepository {
        // The explicit type on service drives Koin's lookup, so changing it changes which binding
        // is resolved.
        val service: ReviewRunwayService = scope.get()
        return TradeReviewActionRepository(service)
    }
}
