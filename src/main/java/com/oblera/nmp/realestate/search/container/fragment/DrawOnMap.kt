/*
 * Lets the user trace a freehand shape over a map with one finger, while gestures with two or more
 * fingers pan and zoom the map camera. MapDrawer installs detectDrawOrMapZoom as its pointer
 * handler. That function sorts each gesture and calls start, move, end and cancel lambdas, which
 * add screen-pixel points to a list and update a state object that the Canvas reads when it
 * redraws. When the finger lifts, the points go to onDrawingEnd, or onDrawingCancelled is called
 * if there are too few. A second finger cancels the stroke in progress and turns the rest of that
 * gesture into camera moves.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.graphics.Point
import android.graphics.PointF
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import com.oblera.nmp.warp.theme.WarpTheme
import kotlin.math.hypot
import kotlin.math.ln
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun MapDrawer(
    cameraPositionState: CameraPositionState,
    onDrawingEnd: (List<Point>) -> Unit,
    onDrawingCancelled: () -> Unit,
    onIdleTouch: () -> Unit
) {
    // Holds the stroke's start point, its latest point and the current phase (DOWN, MOVE, UP or
    // IDLE). Every handler replaces it through copy, and each new value triggers a Canvas redraw.
    val mapPolyState = remember { mutableStateOf(MapPolygonState()) }
    val density = LocalDensity.current

    // Draw colors & sizes
    val mainLineColor = WarpTheme.colors.border.primary
    // The brush is built once, from the colour in effect at first composition, and kept across
    // recompositions.
    val mainLineBrush = remember { SolidColor(mainLineColor) }
    val radius = with(density) { WarpTheme.dimensions.space15.toPx() }
    val centerRadius = with(density) { WarpTheme.dimensions.space1.toPx() }
    val dashLength = with(density) { 12.dp.toPx() }
    val gapLength = with(density) { 10.dp.toPx() }
    val strokeWidth = with(density) { WarpTheme.dimensions.borderWidth3.toPx() }

    // Animate dash phase only for preview
    val phase = if (mapPolyState.value.event == DrawerMotionEvent.MOVE) {
        val infiniteTransition = rememberInfiniteTransition()
        val animatedPhase by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = dashLength + gapLength,
            animationSpec = infiniteRepeatable(
                animation = tween(1200, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )
        animatedPhase
    } else {
        // Outside MOVE the dashed line is not drawn, so the phase stays fixed at 0.
        remember { mutableFloatStateOf(0f) }.value
    }

    // Preview line
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength, gapLength), phase)
    val lineColor = WarpTheme.colors.border.active
    val previewLineBrush = remember { SolidColor(lineColor) }
    // The Path is changed in place by lineTo, both here and in the Canvas. Only onDrawStart and
    // the cancel handler put a fresh Path into the state.
    val path = remember { mutableStateOf(Path()) }
    val firstPoint = remember { mutableStateOf<PointF?>(null) }
    // A plain list that is not observed by Compose, so adding to it never triggers recomposition.
    // It holds the stroke in screen pixels, truncated to whole numbers.
    val pointList = remember { mutableListOf<Point>() }
    // A finger must move more than this distance from where it first touched before a stroke
    // begins. Shorter movements count as a tap.
    val tapThreshold = with(density) { 8.dp.toPx() }
    val coroutineScope = rememberCoroutineScope()
    // Each draw-move cancels the pending job and starts a new one. So onIdleTouch runs only after
    // 1000 ms with no draw-move events, for example while the finger rests still during a stroke.
    var idleTimerJob: Job? = remember { null }

    val modifier = Modifier
        .fillMaxSize()
        .pointerInput(cameraPositionState) {
            // The pointer handler restarts whenever cameraPositionState changes, because it is the
            // key of pointerInput.
            detectDrawOrMapZoom(
                cameraPositionState = cameraPositionState,
                touchThreshold = tapThreshold,
                onDrawStart = { offset ->
                    pointList.clear()
                    pointList.add(offset.toPoint())
                    mapPolyState.value = mapPolyState.value.copy(
                        initialPosition = offset,
                        currentPosition = offset,
                        event = DrawerMotionEvent.DOWN
                    )
                    val newPath = Path().apply { moveTo(offset.x, offset.y) }
                    path.value = newPath
                    firstPoint.value = PointF(offset.x, offset.y)
                },
                onDrawMove = { offset ->
                    pointList.add(offset.toPoint())
                    mapPolyState.value = mapPolyState.value.copy(
                        currentPosition = offset,
                        event = DrawerMotionEvent.MOVE
                    )
                    path.value.lineTo(offset.x, offset.y)
                    idleTimerJob?.cancel()
                    idleTimerJob = coroutineScope.launch {
                        delay(1000L)
                        onIdleTouch()
                    }
                },
                onDrawEnd = { offset: Offset? ->
                    idleTimerJob?.cancel()
                    val finalOffset = offset ?: mapPolyState.value.currentPosition
                    if (finalOffset != null) {
                        // A null offset falls back to the last known position. If that is also
                        // null, neither callback runs, but the list is still cleared.
                        mapPolyState.value = mapPolyState.value.copy(
                            currentPosition = finalOffset,
                            event = DrawerMotionEvent.UP
                        )
                        pointList.add(finalOffset.toPoint())
                        // At least four points are needed: the start point, two moves and the end
                        // point are enough. A shorter stroke is reported as cancelled.
                        if (pointList.isNotEmpty() && pointList.size > 3) {
                            onDrawingEnd(pointList.toList())
                        } else {
                            // This is the only place onDrawingCancelled is called. A tap or a
                            // second finger only resets local state through the cancel lambda and
                            // does not notify the caller.
                            onDrawingCancelled()
                        }
                    }
                    pointList.clear()
                },
                onDrawCancelled = {
                    idleTimerJob?.cancel()
                    mapPolyState.value = mapPolyState.value.copy(event = DrawerMotionEvent.IDLE)
                    path.value = Path()
                    firstPoint.value = null
                    pointList.clear()
                }
            )
        }
    Canvas(modifier = modifier) {
        // IDLE and UP draw nothing, so a finished stroke disappears from this overlay as soon as
        // the finger lifts.
        when (mapPolyState.value.event) {
            DrawerMotionEvent.IDLE, DrawerMotionEvent.UP -> Unit
            DrawerMotionEvent.DOWN -> {
                val point = mapPolyState.value.currentPosition
                if (point != null) {
                    val p = path.value
                    // At DOWN the path holds only its starting point, so the stroke has no visible
                    // length until the first move arrives.
                    p.moveTo(point.x, point.y)
                    firstPoint.value = PointF(point.x, point.y)
                    drawPath(
                        path = p,
                        brush = mainLineBrush,
                        style = Stroke(width = strokeWidth)
                    )
                }
            }
            DrawerMotionEvent.MOVE -> {
                val start = mapPolyState.value.initialPosition
                val end = mapPolyState.value.currentPosition
                if (start != null && end != null) {
                    // A dashed, animated line from the start point to the finger shows where the
                    // shape would close.
                    drawLine(
                        brush = previewLineBrush,
                        start = start,
                        end = end,
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round,
                        pathEffect = pathEffect
                    )
                }

                val moveTo = mapPolyState.value.currentPosition
                if (moveTo != null) {
                    // The path is extended on each redraw as well as in onDrawMove. Each extension
                    // ends at the same current point.
                    path.value.lineTo(moveTo.x, moveTo.y)
                    drawPath(
                        path = path.value,
                        brush = mainLineBrush,
                        style = Stroke(width = strokeWidth)
                    )
                    // Each handle is an outer disc of radius space15 in the main line colour with
                    // a white dot of radius space1 on top. One handle follows the finger; the one
                    // below marks the start point.
                    drawCircle(
                        color = mainLineColor,
                        radius = radius,
                        center = moveTo
                    )
                    drawCircle(
                        color = Color.White,
                        radius = centerRadius,
                        center = moveTo
                    )
                }
                val firstPt = firstPoint.value
                if (firstPt != null) {
                    drawCircle(
                        color = mainLineColor,
                        radius = radius,
                        center = Offset(firstPt.x, firstPt.y)
                    )
                    drawCircle(
                        color = Color.White,
                        radius = centerRadius,
                        center = Offset(firstPt.x, firstPt.y)
                    )
                }
            }
        }
    }
}

/**
 * toInt truncates toward zero, so Offset(10.7, -3.9) becomes Point(10, -3).
 */
private fun Offset.toPoint() = Point(this.x.toInt(), this.y.toInt())

private suspend fun PointerInputScope.detectDrawOrMapZoom(
    cameraPositionState: CameraPositionState,
    touchThreshold: Float,
    onDrawStart: (Offset) -> Unit,
    onDrawMove: (Offset) -> Unit,
    onDrawEnd: (Offset?) -> Unit,
    onDrawCancelled: () -> Unit,
) {
    // The drawing and multiTouch flags are reset for each new gesture. Once a gesture has had two
    // fingers, drawing cannot resume until every finger lifts.
    awaitEachGesture {
        var drawing = false
        var multiTouch = false

        // The gesture starts even if another handler has already consumed the down event.
        val firstDown = awaitFirstDown(requireUnconsumed = false)
        val downId = firstDown.id
        val startPosition = firstDown.position
        var lastPosition = startPosition

        while (true) {
            val event: PointerEvent = awaitPointerEvent()
            val pressedCount = event.changes.count { it.pressed }

            // All pointers up: end gesture
            if (pressedCount == 0) {
                // After a multi-touch phase, drawing is false, so lifting all fingers reports a
                // cancel rather than an end.
                if (drawing) {
                    onDrawEnd(lastPosition)
                } else {
                    onDrawCancelled() // Drawing never started
                }
                break
            }

            // Multi-touch detected: cancel drawing, enable zoom/pan
            if (pressedCount > 1) {
                if (drawing) {
                    onDrawCancelled()
                    drawing = false
                }
                multiTouch = true
            }

            if (multiTouch) {
                // --- Multi-touch pan/zoom ---
                val zoom = event.calculateZoom()
                val pan = event.calculatePan()
                val centroid = event.calculateCentroid(useCurrent = true)
                // Converts the pinch scale to map zoom levels with log2. A scale of 2.0 gives +1
                // level, 0.5 gives -1, and 1.0 gives 0, which is skipped below. The NaN check
                // skips scales that are not positive.
                val zoomLevelDelta = (ln(zoom.toDouble()) / ln(2.0)).toFloat()
                val centroidPoint = Point(centroid.x.toInt(), centroid.y.toInt())

                if (!zoomLevelDelta.isNaN() && zoomLevelDelta != 0f) {
                    cameraPositionState.move(
                        CameraUpdateFactory.zoomBy(zoomLevelDelta, centroidPoint)
                    )
                }
                if (pan != Offset.Zero) {
                    // The pan is negated so the map content follows the fingers. A 30 px drag to
                    // the right scrolls the camera by -30 px.
                    cameraPositionState.move(
                        CameraUpdateFactory.scrollBy(-pan.x, -pan.y)
                    )
                }
                // Consuming the moved pointers stops other handlers from also acting on this pinch
                // or pan.
                event.changes.forEach { if (it.positionChanged()) it.consume() }
                continue
            }

            // --- Single-finger gesture ---
            val change = event.changes.find { it.id == downId }
            // The gesture ends as soon as the first finger is gone or released, even if another
            // pointer is still pressed.
            if (change == null || !change.pressed) {
                if (drawing) {
                    onDrawEnd(lastPosition)
                } else {
                    onDrawCancelled()
                }
                break
            }

            lastPosition = change.position

            if (!drawing) {
                // Example: 8dp at density 2.75 is 22 px. A move of (15, 18) from the start is
                // about 23.4 px, which starts a stroke.
                if (hypot(lastPosition.x - startPosition.x, lastPosition.y - startPosition.y) > touchThreshold &&
                    pressedCount == 1
                ) {
                    // The stroke begins at the original touch point, not at the point that crossed
                    // the threshold. This event does not call onDrawMove; recording starts with
                    // the next event.
                    onDrawStart(startPosition)
                    drawing = true
                }
            } else {
                onDrawMove(lastPosition)
                // Pointer changes are consumed only while drawing. Before the threshold is crossed
                // they stay unconsumed for other handlers.
                if (change.positionChanged()) change.consume()
            }
        }
    }
}
