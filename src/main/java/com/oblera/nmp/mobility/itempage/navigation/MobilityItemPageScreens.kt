/*
 * Defines the mobility item-page destinations as a sealed set of data classes, each carrying the
 * arguments its screen needs; being sealed, a when over them can be exhaustive without an else
 * branch.
 */
package com.oblera.nmp.mobility.itempage.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData

sealed interface MobilityItemPageScreens : NavigationDestination {
    data class MobilityDealerBrandingPage(
        val orgId: Long,
        val adType: String,
        val adId: Long,
        val listingType: Boolean,
        val categoryTracking: String,
    ) : MobilityItemPageScreens

    data class ReportAd(
        val adId: Long,
    ) : MobilityItemPageScreens

    data class DigitalReservation(
        val adId: Long,
    ) : MobilityItemPageScreens

    /**
     * Only adId is required; the defaults give no tracking parameters and a visible bottom bar.
     */
    data class MobilityItemPage(
        val adId: Long,
        val trackingParams: Map<String, String> = emptyMap(),
        val showBottomBar: Boolean = true,
    ) : MobilityItemPageScreens

    data class FullscreenGallery(
        val galleryData: List<GalleryData>,
        val position: Int,
        val adId: Long,
    ) : MobilityItemPageScreens
}
