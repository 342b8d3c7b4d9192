package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.components.GridAttribute
import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd

/**
 * Maps a vehicle ad's fields for the object page; the Context gives it the page's strings.
 */
class BoatAttributesMapper(val context: Context) {
    /** The key attributes this kind of vehicle ad gives: its model year. */
    fun map(ad: BoatMobilityAd): List<GridAttribute> = listOfNotNull(
        ad.year?.let { GridAttribute(context.getString(R.string.mobility_itempage_modelyear), it.toString()) },
    )
}
