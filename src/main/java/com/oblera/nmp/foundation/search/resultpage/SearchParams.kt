package com.oblera.nmp.foundation.search.resultpage

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

/** A search's filter parameters, each name with its values, as a navigation argument. */
@Parcelize
data class SearchParams(val paramMap: Map<String, List<String>>) : Parcelable {
    val value: Map<String, List<String>> get() = paramMap
}

/** The search parameter of an area drawn on the map: its corners in order, "lat,lon;lat,lon;...". */
fun getSearchParams(polygon: List<LatLng>): Map<String, List<String>> =
    mapOf("polylocation" to listOf(polygon.joinToString(";") { "${it.latitude},${it.longitude}" }))
