/*
 * Runs the Brand Metrics service call under a time limit and passes its result back unchanged.
 * Other errors become Either.Left, while cancellation is rethrown.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.data.remote.models.brandmetrics.BrandMetricsResponse
import com.oblera.nmp.foundation.advertising.data.service.BrandMetricsService
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

/**
 * Implementation of [BrandMetricsRepository].
 *
 * Uses [BrandMetricsService] to fetch eligibility IDs with timeout handling.
 */
class BrandMetricsRepositoryImpl(
    private val brandMetricsService: BrandMetricsService
) : BrandMetricsRepository {

    override suspend fun getEligibilityId(
        uid: String,
        did: String?,
        test: Boolean?,
        timeoutMillis: Long
    ): Either<Throwable, BrandMetricsResponse> {
        return try {
            // With the default of 600 ms, a call that is still running at 600 ms throws
            // TimeoutCancellationException instead of returning a value.
            withTimeout(timeoutMillis) {
                brandMetricsService.getBrandMetrics(
                    uid = uid,
                    did = did,
                    test = test
                )
            }
        } catch (e: CancellationException) {
            // TimeoutCancellationException is a CancellationException, so a timeout lands here and
            // reaches the caller as a thrown exception, not as Left.
            throw e
        } catch (e: Throwable) {
            Either.Left(e)
        }
    }
}
