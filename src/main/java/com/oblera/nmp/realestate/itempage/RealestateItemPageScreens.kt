/*
 * Declares the real-estate item page's navigation destinations as a sealed set, so a when over
 * them can cover every case. They are the object page by ad id, an overview opened at a given tab,
 * and a fullscreen gallery at a position.
 */
package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.realestate.itempage.overview.model.Tab
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData

sealed interface RealestateItemPageScreens : NavigationDestination {
    data class RealestateObjectPage(
        val adId: Long,
        val trackingParams: Map<String, String> = emptyMap(),
        val showBottomBar: Boolean = true
    ) : RealestateItemPageScreens

    data class Overview(
        val adId: Long,
        val galleryData: List<GalleryData> = listOf(),
        val position: Int = 0,
        val selectedTab: Tab
    ) : RealestateItemPageScreens

    data class FullscreenGallery(
        val galleryData: List<GalleryData>,
        val adId: Long,
        val position: Int
    ) : RealestateItemPageScreens
}
