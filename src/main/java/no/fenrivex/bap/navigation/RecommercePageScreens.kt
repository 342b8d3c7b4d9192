/*
 * Closed set of navigation destinations; each data class carries its screen's arguments and
 * compares by value.
 */
package no.fenrivex.bap.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData

sealed interface RecommercePageScreens : NavigationDestination {
    /**
     * Only adId is required; tracking params default to empty and the bottom bar is shown unless
     * disabled.
     */
    data class ObjectPage(
        val adId: Long,
        val trackingParams: Map<String, String> = emptyMap(),
        val showBottomBar: Boolean = true,
    ) : RecommercePageScreens

    data class FullscreenGallery(
        val galleryData: List<GalleryData>,
        val adId: Long,
        val position: Int,
    ) : RecommercePageScreens

    /**
     * Coordinates, zoom, pin flag and vertical are required; address, title and subVertical may be
     * null.
     */
    data class PoiMap(
        val zoomLevel: Int,
        val poiLat: Double,
        val poiLon: Double,
        val address: String?,
        val adTitle: String?,
        val showPin: Boolean,
        val vertical: String,
        val subVertical: String? = null,
    ) : RecommercePageScreens

    /**
     * slug defaults to null, so organisationId alone is enough to build this destination.
     */
    data class ShopProfilePage(
        val organisationId: Long,
        val slug: String? = null,
    ) : RecommercePageScreens
}
