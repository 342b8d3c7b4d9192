package com.oblera.nmp.foundation.search.map

import com.google.android.gms.maps.model.Marker

/** The pins drawn on a map, each with the item it stands for. */
class FinnMarkers<T> {
    private val items = LinkedHashMap<Marker, T>()

    fun add(marker: Marker, item: T) {
        items[marker] = item
    }

    operator fun get(marker: Marker): T = items.getValue(marker)

    /** Takes every pin off the map. */
    fun clear() {
        items.keys.forEach(Marker::remove)
        items.clear()
    }
}
