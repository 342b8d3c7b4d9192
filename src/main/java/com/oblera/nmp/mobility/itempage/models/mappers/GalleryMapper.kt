package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.MobilityAd

/**
 * Maps a vehicle ad's fields for the object page.
 */
class GalleryMapper {
    /** The ad's pictures in their order, each by its address; pictures without one are skipped. */
    fun map(ad: MobilityAd): List<String> = ad.images.orEmpty().mapNotNull { it.uri }
}
