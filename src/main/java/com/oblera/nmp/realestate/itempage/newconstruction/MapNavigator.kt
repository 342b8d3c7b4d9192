package com.oblera.nmp.realestate.itempage.newconstruction

import android.content.Context
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

/** Opens the map of a new-construction ad's place, its marker named by the address. */
class MapNavigator {
    @Suppress("UNUSED_PARAMETER")
    fun openMap(context: Context, latitude: Double, longitude: Double, markerName: String, markerIconIsMultipleLocation: Boolean, adId: Long) {
        context.getNavigator().set(context, GlobalScreens.PoiMap(poiLat = latitude, poiLon = longitude, address = markerName, vertical = "realestate"))
    }
}
