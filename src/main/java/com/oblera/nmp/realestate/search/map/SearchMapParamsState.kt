/*
 * Immutable snapshot of the map screen's search state in which deletion is applied at read time:
 * the stored polygon and params are kept, but getPolygon and searchParams hide them while
 * isDeleted is set.
 */
package com.oblera.nmp.realestate.search.map

import androidx.compose.runtime.Immutable

import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.realestate.search.util.PolygonLatLng

import no.ralrizo.search.commons.SearchKey

@Immutable
data class SearchMapParamsState(
    val searchKey: SearchKey,
    private val polygon: List<PolygonLatLng>,
    private val params: SearchParams,
    val isDeleted: Boolean,
    val hasApplied: Boolean = false
) {
    fun getPolygon(): List<PolygonLatLng> =
        if (isDeleted) emptyList() else polygon

    val searchParams: SearchParams
        get() = if (isDeleted) {
            SearchParams(params.value.toMutableMap().apply {
                put("polylocation", emptyList())
            }.toMap())
        } else {
            params
        }
}
