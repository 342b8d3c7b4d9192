package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.MobilityAd

/**
 * Maps a vehicle ad's fields for the object page.
 */
class EquipmentListMapper {
    /** The vehicle's equipment, one entry a line as the ad lists it. */
    fun map(ad: MobilityAd): List<String> = ad.equipment.orEmpty().filter { it.isNotBlank() }
}
