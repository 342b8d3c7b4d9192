/*
 * Shows a scrolling list of floor plan images, each with a tappable room overlay drawn on a Canvas
 * over the image. InteractiveFloorplan resolves an image URL from each row's pixel width and
 * passes each floor to FloorplanWithOverlay. Room coordinates are fractions of the image size.
 * Taps are divided by the canvas size and tested against each room polygon with pointInPolygon,
 * and drawing multiplies the fractions by the canvas size. Selected rooms get a fill shrunk inward
 * with Clipper so their dashed border stays visible. Rooms are drawn only while isSheetVisible is
 * true, and a separate banner composable is defined alongside.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import clipper2.Clipper
import clipper2.core.Path64
import clipper2.core.Paths64
import clipper2.core.Point64
import clipper2.offset.ClipperOffset
import clipper2.offset.EndType
import clipper2.offset.JoinType

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.FloorplanFloorUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import kotlinx.collections.immutable.ImmutableList

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.composemodifier.thenIfComposable
import no.fenrivex.composemodifier.thenIfNonNull

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.roundToLong

/**
 * Projects the point onto the segment with t = dot(point - start, end - start) / length², then
 * measures the distance to that foot. Example: start (0,0), end (10,0), point (5, 0.0005) gives t
 * = 0.5, foot (5,0) and distance 0.0005, which is true for epsilon 0.001.
 */
private fun isPointOnSegment(point: Offset, start: Offset, end: Offset, epsilon: Float): Boolean {
    val dx = end.x - start.x
    val dy = end.y - start.y
    val projX = point.x - start.x
    val projY = point.y - start.y
    val lenSq = dx * dx + dy * dy
    // Degenerate segment: compare against the single point
    if (lenSq == 0f) return hypot(point.x - start.x, point.y - start.y) <= epsilon
    val t = (projX * dx + projY * dy) / lenSq
    // A t outside 0..1 puts the foot beyond an endpoint, so points just past an end are rejected
    // here even within epsilon; ray casting in pointInPolygon still handles them.
    if (t < 0f || t > 1f) return false
    val projPoint = Offset(x = start.x + t * dx, y = start.y + t * dy)
    return hypot(point.x - projPoint.x, point.y - projPoint.y) <= epsilon
}

/**
 * Returns the polygon shrunk inward by offset pixels. It returns an empty list for fewer than 3
 * points, a non-positive offset, or a shrink that leaves no shape, and the caller then falls back
 * to the unshrunk points.
 */
private fun offsetPolygon(points: List<Offset>, offset: Float): List<Offset> {
    if (points.size < 3 || offset <= 0f) return emptyList()

    // Clipper works on integer coordinates (Path64)
    // We multiply by 100 to preserve decimal precision
    val scale = 100.0

    // With scale 100, coordinates keep two decimals, so 12.34 px becomes 1234 before rounding to a
    // long.
    val path = Path64(points.map { Point64((it.x * scale).roundToLong(), (it.y * scale).roundToLong()) })

    val co = ClipperOffset()

    // Round join type makes corners smoother
    co.AddPath(path, JoinType.Round, EndType.Polygon)

    // Perform the inward offset (negative delta)
    val scaledResult = Paths64()
    // The delta is scaled like the points, so a 6 px offset becomes -600 Clipper units. The
    // negative sign shrinks the polygon instead of growing it.
    co.Execute(-offset * scale, scaledResult)

    // Find the largest resulting path (in case it splits into multiple loops)
    val largest = scaledResult.maxByOrNull { abs(Clipper.Area(it)) } ?: return emptyList()

    // Scale the coordinates back down and convert them
    return largest.map {
        // 0.01 is the inverse of scale and must change together with it.
        Offset(
            x = (it.x * 0.01).toFloat(),
            y = (it.y * 0.01).toFloat()
        )
    }
}

/**
 * Treats points on an edge, within epsilon, as inside, and uses even-odd ray casting for the rest.
 * epsilon is in the same units as the points; the caller passes normalized fractions, so the
 * default 0.001 is a thousandth of the image's unit square.
 */
private fun pointInPolygon(
    point: Offset,
    polygon: List<Offset>,
    epsilon: Float = 0.001f,
): Boolean {
    if (polygon.size < 3) return false

    // Bounding box check
    val minX = polygon.minOf { it.x }
    val maxX = polygon.maxOf { it.x }
    val minY = polygon.minOf { it.y }
    val maxY = polygon.maxOf { it.y }
    // Cheap rejection for points outside the bounding box before any per-edge work.
    if (point.x < minX || point.x > maxX || point.y < minY || point.y > maxY) return false

    // Edge check (within tolerance)
    for (i in polygon.indices) {
        val a = polygon[i]
        val b = polygon[(i + 1) % polygon.size]
        if (isPointOnSegment(point, a, b, epsilon)) return true
    }

    // Ray casting: count edges crossed by a horizontal ray to the right of the point
    var crossings = 0
    for (i in polygon.indices) {
        val a = polygon[i]
        val b = polygon[(i + 1) % polygon.size]
        val lowY = minOf(a.y, b.y)
        val highY = maxOf(a.y, b.y)
        // The half-open range (lowY, highY] counts a ray passing exactly through a shared vertex
        // only once, for the edge whose upper end it meets.
        if (point.y > lowY && point.y <= highY) {
            val intersectX = if (a.y == b.y) {
                Float.POSITIVE_INFINITY
            } else {
                (point.y - a.y) * (b.x - a.x) / (b.y - a.y) + a.x
            }
            // Only crossings strictly to the right of the point count, matching a ray cast in the
            // +x direction.
            if (intersectX > point.x) crossings++
        }
    }
    // Example: square (0,0),(1,0),(1,1),(0,1) and point (0.5,0.5). Only the edges x=1 and x=0 span
    // y=0.5. x=1 lies right of 0.5 and x=0 does not, so crossings is 1, which is odd, and the
    // point is inside.
    return crossings % 2 == 1
}

/**
 * Joins the points with straight lines and closes back to the first one. first() throws on an
 * empty list, so callers must pass points; the only caller checks for at least 3.
 */
private fun List<Offset>.toPath(): Path = Path().apply {
    val start = first()
    moveTo(start.x, start.y)
    for (i in 1 until size) {
        val next = this@toPath[i]
        lineTo(next.x, next.y)
    }
    close()
}

/**
 * Without imageHeight, the box has a 150dp minimum height and the image scales to fill the width;
 * with it, the height is fixed and the image scales to fill that height.
 */
@Composable
private fun FloorplanWithOverlay(
    imageHeight: Dp?,
    floorUrl: String,
    floor: FloorplanFloorUI,
    onRoomTapped: (floorIndex: Int, roomIndex: Int) -> Unit,
    floorIndex: Int,
    isSheetVisible: Boolean,
    ) {
    // Fill for selected rooms is the positive border color at 20% alpha.
    val fillColor = WarpTheme.colors.border.positive.copy(alpha = 0.2f) // reuse border-positive with alpha
    val strokeColor = WarpTheme.colors.border.positiveSubtleActive

    // Image displaying the floor plan background
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .thenIfNonNull(imageHeight) { Modifier.height(it) }
            .thenIf(imageHeight == null) { Modifier.heightIn(min = 150.dp) }
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius2)),
        contentAlignment = Alignment.TopStart
    ) {
        GlideImage(
            imageModel = floorUrl,
            modifier = Modifier
                .matchParentSize()
                .background(WarpTheme.colors.background.hover)
                .clickable {},
            contentScale = if (imageHeight == null) ContentScale.FillWidth else ContentScale.FillHeight,
            alignment = Alignment.Center
        )

        Canvas(modifier = Modifier
            .matchParentSize()
            .pointerInput(floor.rooms) {
                detectTapGestures { tap ->
                    val imageWidth = size.width.toFloat()
                    val imageHeight = size.height.toFloat()
                    // Skips taps before the canvas has a size, which avoids dividing by zero.
                    if (imageWidth <= 0 || imageHeight <= 0) return@detectTapGestures

                    // Normalize tap to a fraction of the image size
                    val normalizedTap = Offset(
                        x = tap.x / imageWidth,
                        y = tap.y / imageHeight
                    )

                    // Check which roomIndex the tap belongs to and trigger callback
                    val roomIndex = floor.rooms
                        .indexOfFirst { room ->
                            val ui = room.coordinates.map { Offset(it.x.toFloat(), it.y.toFloat()) }
                            // Taps are normalized first, so a tap at (100,150) on a 400x300 canvas
                            // is tested as (0.25,0.5) against the room coordinates.
                            pointInPolygon(normalizedTap, ui)
                        }
                    // indexOfFirst means the earliest room in the list wins where rooms overlap;
                    // -1 means the tap hit no room, and it is ignored.
                    if (roomIndex != -1) {
                        onRoomTapped(floorIndex, roomIndex)
                    }
                }
            }) {
            floor.rooms.forEach { room ->
                val coordinates = room.coordinates
                if (coordinates.isEmpty()) return@forEach
                // This only hides the drawing; tap detection above does not check isSheetVisible.
                if (!isSheetVisible) return@forEach
                // Scales fractions back to pixels, the inverse of the tap normalization: x 0.25 on
                // a 400 px canvas draws at 100 px.
                val calculatedOffsets = coordinates.map {
                    Offset(
                        x = (it.x * size.width).toFloat(),
                        y = (it.y * size.height).toFloat()
                    )
                }

                // Unselected rooms keep their raw outline; only selected ones are shrunk.
                var paddedOffsets = calculatedOffsets
                if (room.isSelected) {
                    // compute inward padded offsets for the fill so border is visible
                    val padded = offsetPolygon(calculatedOffsets, 3.dp.toPx())
                    // fall back to original offsets if padding produced empty result
                    paddedOffsets = if (padded.isEmpty()) calculatedOffsets else padded
                }

                // Skips shapes that cannot form a polygon; this also keeps toPath from getting an
                // empty list.
                if (paddedOffsets.size < 3) return@forEach

                val fillPath = paddedOffsets.toPath()
                // Unselected rooms still get a draw call, but with a transparent color, so nothing
                // is visible.
                val finalFillColor = if (room.isSelected) fillColor else Color.Transparent
                val finalStrokeColor = if (room.isSelected) strokeColor else Color.Transparent

                // Fill the room shape
                drawPath(
                    path = fillPath,
                    color = finalFillColor,
                    style = Fill,
                )

                // The dashed stroke follows the same shrunk path as the fill: 2dp wide, 4dp dashes
                // with 4dp gaps.
                if (room.isSelected) {
                    // Dashed border around the selected room
                    drawPath(
                        path = fillPath,
                        color = finalStrokeColor,
                        style = Stroke(
                            width = 2.dp.toPx(),
                            cap = StrokeCap.Square,
                            pathEffect = PathEffect.dashPathEffect(
                                intervals = floatArrayOf(4.dp.toPx(), 4.dp.toPx()), // [dash, gap]
                                phase = 0f
                            )
                        )
                    )
                }

            }
        }
    }


}

/**
 * Row with a decorative icon, a title and subtitle column, and a one-line badge at the end, on a
 * rounded subtle background.
 */
@Composable
internal fun InteractiveFloorplanBanner(
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier
        .fillMaxWidth()
        .background(
            color = WarpTheme.colors.background.subtle,
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
        )
        .padding(
            horizontal = WarpTheme.dimensions.space2,
            vertical = WarpTheme.dimensions.space2
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){
        // Decorative icon without content description
        Icon(painter = painterResource(R.drawable.realestate_itempage_ai_stars),
            contentDescription = "",
            modifier = Modifier,
            tint = WarpTheme.colors.icon.default
        )
        Spacer(Modifier.width(WarpTheme.dimensions.space2))
        // weight(1f) gives the text column all spare width, which pushes the badge to the row's
        // end.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = stringResource(R.string.realestate_itempage_interactive_floorplan_banner_title),
                modifier = Modifier,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong,
            )
            WarpText(
                text = stringResource(R.string.realestate_itempage_interactive_floorplan_banner_subtitle),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Caption,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space025)
            )
        }
        Spacer(Modifier.width(WarpTheme.dimensions.space2))
        WarpText(
            text = stringResource(R.string.realestate_itempage_interactive_floorplan_banner_badge),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.DetailStrong,
            modifier = Modifier
                .background(
                    color = WarpTheme.colors.background.primary,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                )
                .padding(horizontal = WarpTheme.dimensions.space1, vertical = WarpTheme.dimensions.space05),
            maxLines = 1,
            minLines = 1
        )
    }
}

/**
 * Lazy list with the header first, one item per floor with its image and room overlay, and a final
 * spacer of bottomSpacing height. listState is passed in, so the caller owns the scroll position.
 */
@Composable
internal fun InteractiveFloorplan(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    floors: ImmutableList<FloorplanFloorUI>,
    onRoomTapped: (floorIndex: Int, roomIndex: Int) -> Unit,
    isSheetVisible: Boolean,
    bottomSpacing: Dp,
    header: @Composable () -> Unit,
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = WarpTheme.dimensions.space2),
        state = listState,

    ) {
        item {
            header()
        }
        itemsIndexed(floors) { floorIndex, floor ->
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth()
            ) {
                val density = LocalDensity.current
                // maxWidth is the row width after the list's horizontal padding; it is passed in
                // pixels as both width and height to UrlResolver.
                val screenWidthPx = with(density) { maxWidth.toPx().toInt() }
                // Keyed only on floor, so the URL built from the first measured width is kept if
                // the width later changes.
                val floorUrl = remember(floor) {
                    UrlResolver(
                        floor.image,
                        UrlResolver.AddUrlDim.WIDTH
                    ).resolveUrl(screenWidthPx, screenWidthPx)
                }

                val calculatedHeight = rememberImageHeight(floor.height, floor.width)

                // The first floor takes its top gap from this column's padding; the others take it
                // from the spacer below, so every floor gets space2 above its image.
                Column(
                    modifier = Modifier.thenIfComposable(floorIndex == 0) {
                        Modifier.padding(top = WarpTheme.dimensions.space2)
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(Modifier.thenIfComposable(floorIndex != 0) {
                        Modifier.padding(top = WarpTheme.dimensions.space2)
                    })

                    FloorplanWithOverlay(
                        imageHeight = calculatedHeight,
                        floorUrl = floorUrl,
                        floor = floor,
                        onRoomTapped = onRoomTapped,
                        floorIndex = floorIndex,
                        isSheetVisible = isSheetVisible
                    )

                    // Only the last floor adds bottom padding plus the navigation bar inset.
                    Spacer(Modifier.thenIfComposable(floorIndex == floors.lastIndex) {
                        Modifier
                            .padding(bottom = WarpTheme.dimensions.space2)
                            .navigationBarsPadding()
                    })
                }
            }
        }
        // Trailing space of bottomSpacing height, so the last floor can scroll clear of whatever
        // covers the bottom of the list.
        item {
            Box(
                modifier = Modifier.height(bottomSpacing)
            )
        }

    }
}
