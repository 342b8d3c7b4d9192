package com.oblera.nmp.realestate.itempage.overview.ui

import com.google.android.gms.maps.model.MapStyleOptions
import okhttp3.internal.cache.DiskLruCache

/** What the overview's map draws with: its style and the cache its map tiles are kept in. */
class OverviewMap(mapStyleOptions: MapStyleOptions, diskLruCache: DiskLruCache) {
    val mapStyle: MapStyleOptions = mapStyleOptions
    val cache: DiskLruCache = diskLruCache
}
