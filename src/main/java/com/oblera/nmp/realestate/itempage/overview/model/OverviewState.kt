package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.objectpage.gallery.GalleryData

/** What the overview screen shows: loading, the ad's overview, or the error that stopped it. */
sealed interface OverviewState {
    data object Loading : OverviewState

    data class Success(val value: OverviewUI) : OverviewState

    data class Error(val error: Throwable) : OverviewState
}

/** The overview of an ad, with the points of interest around it when the neighbourhood profile has them. */
sealed interface OverviewUI {
    val overview: OverviewContentUI
}

@Immutable
data class OverviewWithPoisUI(override val overview: OverviewContentUI, val poi: PoiUI) : OverviewUI

@Immutable
data class OverviewWithoutPoisUI(override val overview: OverviewContentUI) : OverviewUI

/** One viewing of the home: its day and its start and end times as the ad gives them. */
@Immutable
data class OverviewViewingUI(val date: String?, val from: String?, val to: String?, val note: String?)

/**
 * The ad's part of the overview: the tab that shows, the ad's images and floor plans, where the home is
 * (null when the ad has no position) and its viewings.
 */
@Immutable
data class OverviewContentUI(
    val adId: Long,
    val adType: String,
    val tab: Tab,
    val tabs: ImmutableList<Tab>,
    val gallery: ImmutableList<GalleryData>,
    val floorPlans: ImmutableList<GalleryData>,
    val selectedFloor: Int,
    val location: OverviewLocation?,
    val viewings: ImmutableList<OverviewViewingUI>,
)

/** The home's address on one line, as a calendar event or a map app shows it. */
fun OverviewLocation.getAddress(): String = listOfNotNull(streetAddress, postalCodeAndPlace).joinToString(", ")

/** The home's position as a geo: uri that a map app opens. */
fun OverviewLocation.getGeoLocation(): String = "geo:0,0?q=${position.latitude},${position.longitude}"
