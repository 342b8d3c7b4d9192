package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.MobilityAd

/**
 * Maps a vehicle ad's fields for the object page.
 */
class DescriptionMapper {
    /** The seller's description of the vehicle; null when the ad has none, so the page shows no section. */
    fun map(ad: MobilityAd): String? = ad.description?.takeIf { it.isNotBlank() }
}
