package com.oblera.nmp.realestate.search.container.fragment

import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.oblera.nmp.realestate.search.util.PolygonLatLng

/**
 * Reorders the camera triple into ObservableMapState's order: moving flag, projection, position,
 * then polygon. The projection stays nullable.
 */
internal fun combineObservableMapState(
    polygon: List<PolygonLatLng>,
    cameraAndProjection: Triple<CameraPosition, Projection?, Boolean>,
) = ObservableMapState(
    cameraAndProjection.third,
    cameraAndProjection.second,
    cameraAndProjection.first,
    polygon
)
