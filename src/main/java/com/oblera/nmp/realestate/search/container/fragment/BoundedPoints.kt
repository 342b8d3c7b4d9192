package com.oblera.nmp.realestate.search.container.fragment

import com.google.android.gms.maps.model.LatLng
import no.fenrivex.map.DefaultMapPosition
import kotlin.math.pow

/**
 * The default area that the draw-on-map camera frames when neither a stored camera nor a drawn
 * polygon is there: the corners of the brand country's default view (its centre, spanning what its
 * zoom shows of the world's 360 degrees of longitude).
 */
internal fun getBoundedPoints(): List<LatLng> = DefaultMapPosition.brandCountry().run {
    val halfSpan = 360.0 / 2.0.pow(zoom.toDouble()) / 2
    listOf(LatLng(latitude - halfSpan / 2, longitude - halfSpan), LatLng(latitude + halfSpan / 2, longitude + halfSpan))
}
