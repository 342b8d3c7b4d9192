package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.data.remote.models.brandmetrics.BrandMetricsResponse

/**
 * Repository interface for Brand Metrics operations.
 *
 * Brand Metrics provides eligibility IDs used in ad targeting.
 * The getEligibilityId method returns Either.Left on error instead of throwing;
 * cancellation, including a timeout, is propagated to the caller.
 */
interface BrandMetricsRepository {
    /**
     * Fetches an eligibility ID from the Brand Metrics service.
     *
     * @param uid User ID (required)
     * @param did Device ID (optional)
     * @param test Test mode flag (optional)
     * @param timeoutMillis Maximum time to wait for response (default: 600ms)
     * @return the service response, or Either.Left with Throwable on error
     */
    suspend fun getEligibilityId(
        uid: String,
        did: String?,
        test: Boolean?,
        timeoutMillis: Long = DEFAULT_TIMEOUT_MS
    ): Either<Throwable, BrandMetricsResponse>

    /**
     * Used whenever a caller omits timeoutMillis. Implementations inherit this default, because
     * Kotlin does not let an override declare its own default value.
     */
    companion object {
        /** Default timeout in milliseconds */
        const val DEFAULT_TIMEOUT_MS = 600L
    }
}
