/*
 * Navigation destinations for a job ad: its item page and a fullscreen gallery, each a
 * JobItemPageScreens and so a NavigationDestination.
 */
package com.oblera.nmp.job.itempage.navigation

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.urlcommon.MutableFinnUrl

interface JobItemPageScreens : NavigationDestination {

    /**
     * Unless url is passed, it is built from the API server plus "ad/" and adId, so adId 42 gives
     * apiServer + "ad/42".
     */
    data class JobItemPage(
        val adId: Long,
        val url: MutableFinnUrl = MutableFinnUrl(AppEnvironment.apiServer + "ad/$adId"),
        val trackingParams: Map<String, String> = emptyMap(),
        val showBottomBar: Boolean = true,
    ) : JobItemPageScreens

    data class JobFullscreenGallery(
        val galleryData: List<GalleryData>,
        val adId: Long,
        val position: Int
    ) : JobItemPageScreens
}
