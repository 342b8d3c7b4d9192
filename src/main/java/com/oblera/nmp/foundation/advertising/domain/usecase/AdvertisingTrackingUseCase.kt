/*
 * Turns a placement status and a list of placement ids into a single tracking request and sends it
 * through the repository. Guards run in order: the tracker flag, then non-null pageType and
 * vertical on the AdvertisingData, then at least one non-null id. Any guard that fails returns
 * early without a request. A repository failure does not reach the caller, since the function
 * returns Unit either way.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdServer
import com.oblera.nmp.foundation.advertising.data.remote.models.config.DeviceType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementStatus
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementTrackingEvent
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementsTrackingRequest
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepository

internal class AdvertisingTrackingUseCase(
    private val advertisingConfigRepository: AdvertisingConfigRepository,
) {

    suspend fun trackPlacements(
        placementStatus: PlacementStatus,
        adServer: AdServer,
        advertisingData: AdvertisingData,
        placementIds: List<String?>,
    ) {
        if (!AdvertisingSettings.isAdvertisingTrackerEnabled()) return
        // The request below needs both pageType and vertical; subVertical may stay null.
        if (advertisingData.pageType == null || advertisingData.vertical == null) {
            debugErrorLog(
                "Advertising: Failed to track placement, " +
                    "not all required fields provided: " +
                    "pageType: ${advertisingData.pageType}, " +
                    "vertical: ${advertisingData.vertical}",
            )
            return
        }

        // For example [null, "a", "b"] becomes ["a", "b"]; a list of only nulls then falls into
        // the empty check below.
        val filteredPlacementIds = placementIds.filterNotNull()

        if (filteredPlacementIds.isEmpty()) {
            debugErrorLog("Advertising: Failed to track placement: no placement ids provided")
            return
        }

        // Each surviving id becomes one event, and all events share the same adServer and
        // placementStatus.
        val placementsTrackingRequest = PlacementsTrackingRequest(
            device = DeviceType.ANDROID,
            pageType = advertisingData.pageType,
            vertical = advertisingData.vertical,
            subVertical = advertisingData.subVertical,
            events = filteredPlacementIds.map {
                PlacementTrackingEvent(
                    adServer = adServer,
                    id = it,
                    placementStatus = placementStatus,
                )
            },
        )

        // The Either returned by mapLeft is discarded, so a tracking failure never propagates to
        // the caller.
        advertisingConfigRepository
            .trackPlacements(placementsTrackingRequest)
            .mapLeft {
                debugErrorLog(
                    "Advertising: Failed to track placement with status: $placementStatus, data: $placementsTrackingRequest",
                    it,
                )
            }
    }

    private fun debugErrorLog(message: String, failure: Throwable? = null) {}
}
