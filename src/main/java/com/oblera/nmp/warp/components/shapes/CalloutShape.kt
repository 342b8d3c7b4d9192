package com.oblera.nmp.warp.components.shapes

import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.CalloutSize
import com.oblera.nmp.warp.components.utils.Edge

/**
 * A rounded rectangle with a triangular tail in the middle of [edge], pointing out of the box
 * towards what the callout explains. The tail lies inside the bounds, so content is padded by
 * the caller.
 */
class CalloutShape(
    private val edge: Edge,
    private val tailSize: Dp = 8.dp,
    private val cornerRadius: Dp = 8.dp,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val tail = with(density) { tailSize.toPx() }
        val radius = CornerRadius(with(density) { cornerRadius.toPx() })
        val start = if (layoutDirection == LayoutDirection.Ltr) Edge.Leading else Edge.Trailing
        val left = if (edge == start) tail else 0f
        val right = if (edge != start && (edge == Edge.Leading || edge == Edge.Trailing)) size.width - tail else size.width
        val top = if (edge == Edge.Top) tail else 0f
        val bottom = if (edge == Edge.Bottom) size.height - tail else size.height
        val path = Path().apply {
            addRoundRect(RoundRect(left, top, right, bottom, radius))
            val cx = size.width / 2
            val cy = size.height / 2
            when {
                edge == Edge.Top -> { moveTo(cx - tail, top); lineTo(cx, 0f); lineTo(cx + tail, top) }
                edge == Edge.Bottom -> { moveTo(cx - tail, bottom); lineTo(cx, size.height); lineTo(cx + tail, bottom) }
                left > 0f -> { moveTo(left, cy - tail); lineTo(0f, cy); lineTo(left, cy + tail) }
                else -> { moveTo(right, cy - tail); lineTo(size.width, cy); lineTo(right, cy + tail) }
            }
            close()
        }
        return Outline.Generic(path)
    }
}

/** The callout shape for a callout of [size]: small callouts have a smaller tail. */
fun calloutShape(edge: Edge, size: CalloutSize): Shape =
    CalloutShape(edge = edge, tailSize = if (size == CalloutSize.Small) 6.dp else 8.dp)
