package com.oblera.nmp.realestate.search.container.fragment

import android.graphics.Point
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState
import com.oblera.nmp.realestate.search.util.PolygonPointType
import kotlin.math.hypot

/**
 * A touch on the map while an area is being edited. A finger that lands on a point of the area within [hitSize] / 2 +
 * [margin] pixels grabs it ([onGrab]); a second tap on the same point within the double-tap time is a double tap
 * ([onDoubleTap]) instead. The grabbed point follows the finger ([onMoved]; a dragged midpoint becomes a corner) and is
 * let go when the finger lifts ([release], [onMoveFinished]). Touches that grab no point are left to the map.
 */
internal fun handleInput(
    cameraState: CameraPositionState,
    event: MotionEvent,
    points: MutableList<PolygonMarkerState>,
    grabbedIndex: Int?,
    onGrab: (Int) -> Unit,
    onMoved: (List<PolygonMarkerState>) -> Unit,
    onMoveFinished: (List<PolygonMarkerState>) -> Unit,
    hitSize: Float,
    margin: Float,
    onDoubleTap: (Int) -> Unit,
    lastTap: DoubleTapState,
    setLastTap: (DoubleTapState) -> Unit,
    release: () -> Unit,
): Boolean {
    val projection = cameraState.projection ?: return false
    return when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
            val index = points.indices.filter { points[it].type != PolygonPointType.HIDDEN }
                .map { it to projection.toScreenLocation(points[it].marker.position) }
                .map { (i, p) -> i to hypot(p.x - event.x, p.y - event.y) }
                .filter { (_, distance) -> distance <= hitSize / 2 + margin }
                .minByOrNull { (_, distance) -> distance }?.first
                ?: return false
            if (lastTap.index == index && event.eventTime - lastTap.time < ViewConfiguration.getDoubleTapTimeout()) {
                setLastTap(DoubleTapState())
                onDoubleTap(index)
            } else {
                setLastTap(DoubleTapState(index, event.eventTime))
                onGrab(index)
            }
            true
        }
        MotionEvent.ACTION_MOVE -> {
            val index = grabbedIndex ?: return false
            if (points[index].type == PolygonPointType.EXTRA) points[index] = PolygonMarkerState(points[index].marker, PolygonPointType.MAIN)
            points[index].marker.position = projection.fromScreenLocation(Point(event.x.toInt(), event.y.toInt()))
            onMoved(points)
            true
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            grabbedIndex ?: return false
            release()
            onMoveFinished(points)
            true
        }
        else -> grabbedIndex != null
    }
}

/** Keeps the area's markers (place and kind of each) across a recreation of the screen. */
internal fun getPolygonMarkerStateListSaver(): Saver<MutableList<PolygonMarkerState>, Any> = listSaver(
    save = { markers -> markers.flatMap { listOf(it.marker.position.latitude, it.marker.position.longitude, it.type.name) } },
    restore = { values ->
        values.chunked(3).map { (latitude, longitude, type) ->
            PolygonMarkerState(MarkerState(LatLng(latitude as Double, longitude as Double)), PolygonPointType.valueOf(type as String))
        }.toMutableList()
    },
)

/** A count as a button shows it: 950, 1.2k, 3.4M. */
internal fun Long.toShortReadableString(): String = when {
    this < 1_000 -> toString()
    this < 1_000_000 -> "%.1fk".format(java.util.Locale.ROOT, this / 1_000.0).replace(".0k", "k")
    else -> "%.1fM".format(java.util.Locale.ROOT, this / 1_000_000.0).replace(".0M", "M")
}
