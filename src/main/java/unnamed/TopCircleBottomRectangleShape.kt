/*
 * Builds a Compose outline whose top corners are rounded with a radius of half the width, while
 * the bottom corners stay square. On a shape taller than it is wide, the top forms a semicircle
 * over a rectangle.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

@StabilityInferred(parameters = 1)
class TopCircleBottomRectangleShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val path =
            Path().apply {
                // For example, a width of 40 and a height of 100 give a radius of 20 in each top
                // corner. The two arcs meet at the middle of the top edge.
                val circleRadius = size.width / 2f

                // The rectangle spans the full bounds from the origin. Layout direction does not
                // change the result, because the rounding is symmetric left to right.
                addRoundRect(
                    RoundRect(
                        rect = Rect(0f, 0f, size.width, size.height),
                        topLeft = CornerRadius(circleRadius),
                        topRight = CornerRadius(circleRadius),
                        bottomLeft = CornerRadius(0f),
                        bottomRight = CornerRadius(0f),
                    ),
                )
            }

        return Outline.Generic(path)
    }
}
