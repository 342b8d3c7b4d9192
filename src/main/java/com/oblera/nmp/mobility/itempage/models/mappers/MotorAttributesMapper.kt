package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.components.GridAttribute
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd

/**
 * Maps a vehicle ad's fields for the object page; the Context gives it the page's strings.
 */
class MotorAttributesMapper(val context: Context) {
    /** A car's key attributes: model year, mileage, fuel and gearbox, each where the ad gives it. */
    fun map(ad: CarMobilityAd): List<GridAttribute> = listOfNotNull(
        ad.year?.let { GridAttribute(context.getString(R.string.mobility_itempage_modelyear), it.toString()) },
        ad.mileage?.let { GridAttribute(context.getString(R.string.mobility_itempage_kilometer), "$it km") },
        ad.fuel?.let { GridAttribute(context.getString(R.string.mobility_itempage_fueltype), it) },
        ad.transmission?.let { GridAttribute(context.getString(R.string.mobility_itempage_transmision), it) },
    )
}
