package com.oblera.nmp.mobility.itempage

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import unnamed.MobilityAdResponse

/**
 * The vehicle item page's state, kept in the page's Koin scope (and saved with its screen
 * fragment): which ad it shows, the loaded ad, its recommendations, the banner placements, the
 * gallery position and where the list was scrolled to.
 */
data class MobilityItemPageState(
    val adType: String = "",
    val adId: Long = 0L,
) {
    var galleryPosition: Int = 0
        private set

    @get:JsonIgnore
    var mobilityAdResponse: MobilityAdResponse? = null

    @get:JsonIgnore
    var recommendations: DiscoveryResult? = null

    @get:JsonIgnore
    var scrollViewState: Parcelable? = null

    @get:JsonIgnore
    var audienceTrackingPlacement: AdvertisingData? = null

    @get:JsonIgnore
    var financePlacement: AdvertisingData? = null

    @get:JsonIgnore
    var finance2And3Placements: List<AdvertisingData>? = null

    @get:JsonIgnore
    var middlePlacement: AdvertisingData? = null

    @get:JsonIgnore
    var bottomPlacement: AdvertisingData? = null

    @get:JsonIgnore
    var recommendationPlacements: List<AdvertisingData>? = null

    fun setGalleryPosition(position: Int) {
        galleryPosition = position
    }
}

/** What the page's Compose sections follow: the ad's number of favourites. */
data class MobilityItemPageScreenState(val numberOfFavorites: Int = 0)
