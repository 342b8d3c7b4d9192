/*
 * Returns finance data for an ad only while the financial insights setting is on. Otherwise it
 * returns a Left holding NoContentException and makes no repository call.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.data.remote.models.config.NoContentException
import com.oblera.nmp.foundation.advertising.domain.repository.FinancialInsightsRepository
import unnamed.FinanceData

public class FinancialInsightsUseCase(
    private val financialInsightsRepository: FinancialInsightsRepository,
) {
    public suspend fun getInsights(adId: Long): Either<Throwable, FinanceData> =
        if (AdvertisingSettings.isFinancialInsightsEnabled()) {
            financialInsightsRepository.getInsights(adId)
        } else {
            Either.Left(NoContentException())
        }
}
