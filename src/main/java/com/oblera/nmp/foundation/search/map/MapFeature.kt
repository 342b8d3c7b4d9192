package com.oblera.nmp.foundation.search.map

/** A pin of the search map: its place, the area its hits lie in, the zoom that splits a cluster ([zoom]) and whether it is one. */
data class MapFeature(val lat: Double, val long: Double, val bbox: String, val zoom: Int?, val isCluster: Boolean)
