/*
 * Places a popup outside one side of its anchor. Alignment finds the anchor's point on that side
 * and the popup's matching point, and the popup is moved so the two meet. It is then shifted by
 * the anchor's width or height so it clears the anchor. Last, the DpOffset is added, with x
 * mirrored outside Ltr.
 */
package com.oblera.nmp.warp.components

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import com.oblera.nmp.warp.components.utils.Edge

@StabilityInferred(parameters = 1)
class CalloutPositionProvider(
    val offset: DpOffset,
    val density: Density,
    val edge: Edge,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val offsetX = with(density) { offset.x.roundToPx() }
        val offsetY = with(density) { offset.y.roundToPx() }
        val offsetAnchorX = when (edge) {
            Edge.Top, Edge.Bottom -> 0
            Edge.Leading -> -anchorBounds.width
            Edge.Trailing -> anchorBounds.width
        }
        val offsetAnchorY = when (edge) {
            Edge.Top -> anchorBounds.height
            Edge.Bottom -> -anchorBounds.height
            Edge.Leading, Edge.Trailing -> 0
        }
        val alignment = when (edge) {
            Edge.Top -> Alignment.TopCenter
            Edge.Bottom -> Alignment.BottomCenter
            Edge.Leading -> Alignment.CenterStart
            Edge.Trailing -> Alignment.CenterEnd
        }

        // With zero-size content, align returns a point on the anchor: TopCenter on a 40x20 anchor
        // gives (20, 0), and CenterStart resolves to the right side in Rtl.
        val anchorOffsetPx = alignment.align(IntSize.Zero, anchorBounds.size, layoutDirection)
        val popupCenterOffsetPx = alignment.align(IntSize.Zero, popupContentSize, layoutDirection)

        val popUpCenterOffset = IntOffset(-popupCenterOffsetPx.x, -popupCenterOffsetPx.y)
        // The x offset is mirrored when the layout direction is not left-to-right
        val offsetToAdd = IntOffset(
            ((offsetX - offsetAnchorX) * (if (layoutDirection == LayoutDirection.Ltr) {
                1
            } else {
                -1
            })),
            offsetY + offsetAnchorY,
        )

        val anchorTopLeft = anchorBounds.topLeft
        val topLeft = IntOffset(anchorTopLeft.x + anchorOffsetPx.x, anchorTopLeft.y + anchorOffsetPx.y)
        val centered = topLeft + popUpCenterOffset
        // Example with Ltr, Edge.Top and zero offset: an anchor at (100,200) sized 40x20 and a
        // 60x30 popup give (120,200) minus (30,0) plus (0,20), which is (90,220), centred just
        // below the anchor.
        val finalOffset = centered + offsetToAdd

        return finalOffset
    }
}
