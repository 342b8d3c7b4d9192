package no.fenrivex.realestate.map

import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.location.AddressModel

/**
 * The object page's map section of the ad [id] at [location]: its address (a tap opens the map, as a tap on the image
 * does, through [openMap]), the directions the ad gives ([directionDescription]) and the static map image.
 */
class MapModel(
    val id: Long,
    val location: AdLocation,
    private val openMap: (latitude: Double, longitude: Double, markerName: String, markerIconIsMultipleLocation: Boolean, adId: Long) -> Unit,
    val isRealEstate: Boolean,
    val directionDescription: String?,
) {
    private val address: String? = listOfNotNull(location.streetAddress, listOfNotNull(location.postalCode, location.postalName).joinToString(" ").ifBlank { null })
        .joinToString(", ")
        .ifBlank { null }

    val addressModel = AddressModel(address, ::onClick)

    /** The map image centred on the ad at [width] x [height] pixels: the one the ad view gives, else a static map tile; null without a position. */
    fun getImageUrl(width: Int, height: Int): String? {
        location.position?.mapImage?.let { return it }
        val latitude = location.latitude ?: return null
        val longitude = location.longitude ?: return null
        return "https://maptiles.example/staticmap?lat=$latitude&lng=$longitude&zoom=14&size=${width}x$height&maptype=normaphdbright&showPin=true"
    }

    /** Opens the map at the ad, its marker named by the address; nothing without a position. */
    fun onClick() {
        val latitude = location.latitude ?: return
        val longitude = location.longitude ?: return
        openMap(latitude, longitude, address.orEmpty(), false, id)
    }
}
