/*
 * Fetches a brand metrics eligibility id for an ad placement, returning Left(NoContentException)
 * whenever the survey should not be requested. Three checks run in order: the brand metrics banner
 * flag, the placement's eligibility, and the presence of a pulse ppid used as uid. Only after all
 * three pass is the advertising id read and the repository called. The repository's Either is
 * returned as is.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.data.platform.AdvertisingIdProvider
import com.oblera.nmp.foundation.advertising.data.remote.models.brandmetrics.BrandMetricsResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.NoContentException
import com.oblera.nmp.foundation.advertising.domain.model.isEligibleForBrandMetrics
import com.oblera.nmp.foundation.advertising.domain.repository.BrandMetricsRepository
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import org.koin.core.component.KoinComponent

internal class BrandMetricsSurveyIdUseCase(
    private val brandMetricsRepository: BrandMetricsRepository,
    private val advertisingIdProvider: AdvertisingIdProvider,
    private val pulseTrackerProvider: PulseTrackerProvider,
) : KoinComponent {

    suspend fun execute(data: AdvertisingData): Either<Throwable, BrandMetricsResponse> {
        if (!AdvertisingSettings.shouldShowBrandMetricsBanner()) {
            return Either.Left(NoContentException())
        }

        if (!data.isBrandMetricsPlacement()) {
            return Either.Left(NoContentException())
        }

        // The return inside run exits execute itself, not just the lambda.
        val uid = getUid() ?: run {
            return Either.Left(NoContentException())
        }

        val advertisingId = advertisingIdProvider.getAdvertisingId()

        // The test parameter is always sent as null from here.
        return brandMetricsRepository.getEligibilityId(
            uid = uid,
            did = advertisingId,
            test = null,
        )
    }

    private fun getUid(): String? {
        val ppids = pulseTrackerProvider.getBrandMetricsPpids()
        // Prefers ppId1 and falls back to ppId2; null when the ppids are missing or both ids are
        // null.
        return ppids?.ppId1 ?: ppids?.ppId2
    }

    /**
     * A placement type that is eligible still does not qualify when it is a hidden GAM placement.
     */
    private fun AdvertisingData.isBrandMetricsPlacement(): Boolean =
        placementType.isEligibleForBrandMetrics() && !isHiddenGamPlacement

    companion object
}
