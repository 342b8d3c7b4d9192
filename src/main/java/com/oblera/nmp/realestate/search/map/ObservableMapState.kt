/*
 * Holds a snapshot of the map: whether it is moving, the optional projection, the camera position,
 * the drawn polygon and the active search key. It is marked @Immutable so Compose can skip
 * recomposition when an equal snapshot arrives.
 */
package com.oblera.nmp.realestate.search.map

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import no.ralrizo.search.commons.SearchKey

@Immutable
internal data class ObservableMapState(
    val isMoving: Boolean,
    val projection: Projection?,
    val position: CameraPosition,
    val polygon: List<PolygonLatLng>,
    val searchKey: SearchKey,
)
