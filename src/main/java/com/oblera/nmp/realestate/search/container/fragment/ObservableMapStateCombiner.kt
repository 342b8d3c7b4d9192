package com.oblera.nmp.realestate.search.container.fragment

import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.oblera.nmp.realestate.search.map.ObservableMapState
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import no.ralrizo.search.commons.SearchKey

/**
 * Reorders the camera triple into ObservableMapState's order: moving flag, projection, position,
 * then polygon, then the search the map belongs to. The projection stays nullable.
 */
internal fun combineObservableMapState(
    polygon: List<PolygonLatLng>,
    cameraAndProjection: Triple<CameraPosition, Projection?, Boolean>,
    searchKey: SearchKey,
) = ObservableMapState(
    cameraAndProjection.third,
    cameraAndProjection.second,
    cameraAndProjection.first,
    polygon,
    searchKey,
)
