/*
 * Declares the suspending calls for fetching an advertising config and for reporting placements.
 * Both return their failure as Either.Left holding a Throwable.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementsTrackingRequest

interface AdvertisingConfigRepository {
    suspend fun getConfig(
        request: ConfigRequest,
        reuseCorrelator: Boolean = false
    ): Either<Throwable, GetConfigResponse>

    /**
     * Success carries only Unit, so callers learn whether the call succeeded and get no data back.
     */
    suspend fun trackPlacements(
        request: PlacementsTrackingRequest
    ): Either<Throwable, Unit>

}
