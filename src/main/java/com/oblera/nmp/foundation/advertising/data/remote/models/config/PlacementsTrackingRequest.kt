package com.oblera.nmp.foundation.advertising.data.remote.models.config

/** Whether a slot's ad was requested, filled or left empty. */
enum class PlacementStatus { REQUESTED, FILLED, UNFILLED }

/** The ad server that served a slot. */
enum class AdServer { GAM }

data class PlacementTrackingEvent(
    val adServer: AdServer,
    val id: String,
    val placementStatus: PlacementStatus,
)

/** What the ad config service is told about one page's slots. */
data class PlacementsTrackingRequest(
    val device: DeviceType,
    val pageType: String,
    val vertical: String,
    val subVertical: String?,
    val events: List<PlacementTrackingEvent>,
)
