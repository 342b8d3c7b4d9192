/*
 * Hands the ad id straight to FinancialInsightsService and returns its Either unchanged: a failure
 * stays a Left, and the finance data is the Right.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.data.service.FinancialInsightsService
import unnamed.FinanceData

/** An ad's financial insights (its insurance offer), from [FinancialInsightsService]. */
class FinancialInsightsRepository(
    private val financialInsightsService: FinancialInsightsService,
) {
    suspend fun getInsights(adId: Long): Either<Throwable, FinanceData> =
        financialInsightsService.getInsights(adId)
}
