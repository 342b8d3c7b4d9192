package com.oblera.nmp.realestate.itempage

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import no.fenrivex.recommendationsapi.model.DiscoveryResult

/**
 * The homes-for-sale page's state, kept in the page's Koin scope (and saved with its screen
 * fragment): which ad it shows, its recommendations, the banner placements and where the list was
 * scrolled to.
 */
data class RealestateItemPageState(
    val adType: String = "",
    val adId: Long = 0L,
) {
    @get:JsonIgnore
    var recommendations: DiscoveryResult? = null

    @get:JsonIgnore
    var scrollViewState: Parcelable? = null

    @get:JsonIgnore
    var audienceTrackingPlacement: AdvertisingData? = null

    @get:JsonIgnore
    var bannerPlacement: AdvertisingData? = null

    @get:JsonIgnore
    var recommendationPlacements: List<AdvertisingData>? = null
}
