package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.MobilityLink

/**
 * Maps a vehicle ad's fields for the object page; the Context gives it the page's strings.
 */
class CarUsefulLinksMapper(val context: Context) {
    /** The car's useful links that have an address, titled by the ad (their address when it gives no title). */
    fun map(ad: CarMobilityAd): List<MobilityLink> =
        ad.usefulLinks.orEmpty().mapNotNull { link -> link.uri?.let { MobilityLink(it, link.title ?: it) } }
}
