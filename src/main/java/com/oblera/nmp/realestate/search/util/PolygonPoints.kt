package com.oblera.nmp.realestate.search.util

import android.graphics.Point
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.oblera.nmp.realestate.search.container.fragment.PolygonMarkerState

/** The most corners that a drawn stroke becomes; more can be added by dragging the midpoints. */
private const val MAX_DRAWN_CORNERS = 12

/**
 * The area that a finger drew on the map: the stroke's screen points, thinned out to evenly spaced corners, on the map,
 * with a midpoint between each two corners. A stroke of fewer than three points draws no area.
 */
fun List<Point>.mapScreenPointsToPolygon(projection: Projection, cameraPositionState: CameraPositionState): List<PolygonLatLng> {
    if (size < 3) return emptyList()
    val step = maxOf(1, (size + MAX_DRAWN_CORNERS - 1) / MAX_DRAWN_CORNERS)
    return filterIndexed { index, _ -> index % step == 0 }
        .map { PolygonLatLng(projection.fromScreenLocation(it), PolygonPointType.MAIN) }
        .recalculateMidpoints()
}

/** The corners of the area with a fresh midpoint (EXTRA) between each two neighbours, the last one joining the first. */
fun List<PolygonLatLng>.recalculateMidpoints(): List<PolygonLatLng> {
    val corners = filter { it.type == PolygonPointType.MAIN }
    return corners.flatMapIndexed { index, corner ->
        val next = corners[(index + 1) % corners.size].point
        listOf(corner, PolygonLatLng(LatLng((corner.point.latitude + next.latitude) / 2, (corner.point.longitude + next.longitude) / 2), PolygonPointType.EXTRA))
    }
}

/** The area's markers where the user left them, with fresh midpoints: a midpoint that was dragged has become a corner. */
fun List<PolygonMarkerState>.withMidPointsLatLng(): List<PolygonLatLng> =
    map { PolygonLatLng(it.marker.position, it.type) }.recalculateMidpoints()

/** The area drawn for a search: the corners of its "polylocation" parameter ("lat,lon;lat,lon;..."), with their midpoints; none without one. */
fun getPolygon(params: Map<String, List<String>>): List<PolygonLatLng> =
    params["polylocation"]?.firstOrNull().orEmpty().split(";").mapNotNull { corner ->
        val (latitude, longitude) = corner.split(",").mapNotNull { it.trim().toDoubleOrNull() }.takeIf { it.size == 2 } ?: return@mapNotNull null
        PolygonLatLng(LatLng(latitude, longitude), PolygonPointType.MAIN)
    }.takeIf { it.size >= 3 }?.recalculateMidpoints().orEmpty()
