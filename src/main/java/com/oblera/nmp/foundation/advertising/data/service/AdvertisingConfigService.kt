/*
 * Declares two suspending calls to the ad config service: fetching a page's banner slots and
 * reporting what became of them; both return an Either with a Throwable on the left.
 */
package com.oblera.nmp.foundation.advertising.data.service

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementsTrackingRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The ad config service: which banner slots a page has and how to request their ads. */
interface AdvertisingConfigService {
    /**
     * A success may still carry no config, so callers must handle null.
     */
    @Headers("FINN-GW-Service:ADVERTISING-CONFIG")
    @POST("api/advertising/config")
    suspend fun getConfig(@Body request: ConfigRequest): Either<Throwable, GetConfigResponse?>

    /**
     * Only success or failure comes back.
     */
    @Headers("FINN-GW-Service:ADVERTISING-CONFIG")
    @POST("api/advertising/tracking")
    suspend fun trackPlacements(@Body request: PlacementsTrackingRequest): Either<Throwable, Unit>
}
