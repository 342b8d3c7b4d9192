package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.MobilityAd

/**
 * Maps a vehicle ad's fields for the object page; the Context gives it the page's strings.
 */
class TitleMapper(val context: Context) {
    /** The ad's heading and, where the ad has one, its subtitle; null when the ad has no title, so the page shows none. */
    fun map(ad: MobilityAd): Pair<String, String?>? =
        ad.title?.takeIf { it.isNotBlank() }?.let { it to ad.subtitle?.takeIf { subtitle -> subtitle.isNotBlank() } }
}
