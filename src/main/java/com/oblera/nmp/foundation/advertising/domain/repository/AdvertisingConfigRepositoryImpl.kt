/*
 * Wraps AdvertisingConfigService and reshapes its config result so that success always carries a
 * non-null GetConfigResponse. Tracking calls are forwarded unchanged.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either

import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.NoContentException
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementsTrackingRequest
import com.oblera.nmp.foundation.advertising.data.service.AdvertisingConfigService

class AdvertisingConfigRepositoryImpl(
    private val advertisingConfigService: AdvertisingConfigService
) : AdvertisingConfigRepository {
    override suspend fun getConfig(request: ConfigRequest, reuseCorrelator: Boolean): Either<Throwable, GetConfigResponse> =
        when (val response = advertisingConfigService.getConfig(request)) {
            is Either.Left -> Either.Left(response.value)
            is Either.Right -> {
                val value = response.value
                // A Right holding null becomes Left(NoContentException), so callers can treat
                // every Right as real content. Service failures keep their original throwable.
                if (value == null) Either.Left(NoContentException()) else Either.Right(value)
            }
        }

    /**
     * Returns the service's Either as is, including any Left failure, with no extra mapping.
     */
    override suspend fun trackPlacements(request: PlacementsTrackingRequest): Either<Throwable, Unit> =
        advertisingConfigService.trackPlacements(request)
}
