package com.oblera.nmp

import android.content.Context
import android.widget.PopupWindow
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import theme.FinnTheme

/** Whether the tooltip hangs below its anchor point (arrow on top) or stands above it (arrow below). */
enum class TooltipAlignment { TopCenter, BottomCenter }

/** Where a tooltip points: [offset] is the anchor point in the window, [centerPositionX] its x. */
data class TooltipPopupPosition(
    val alignment: TooltipAlignment,
    val offset: IntOffset,
    val centerPositionX: Float,
)

/**
 * Centres the popup on [exactPosition]'s x, kept [minPadding] inside the window, below the point
 * for [Alignment.TopCenter] and above it otherwise; reports the arrow's x within the popup.
 */
class TooltipAlignmentOffsetPositionProvider(
    private val alignment: Alignment,
    private val positionChanged: (Float) -> Unit,
    private val maxTooltipPositionX: Float,
    private val minPadding: Float,
    private val exactPosition: IntOffset,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val maxX = (windowSize.width - popupContentSize.width - minPadding).coerceAtLeast(minPadding)
        val x = (exactPosition.x - popupContentSize.width / 2f).coerceIn(minPadding, maxX)
        val y = if (alignment == Alignment.TopCenter) exactPosition.y else exactPosition.y - popupContentSize.height
        positionChanged(maxTooltipPositionX - x)
        return IntOffset(x.toInt(), y)
    }
}

/** The tooltip's bubble: [content] with an arrow at [arrowPosition] (px from the bubble's left) on the side that faces the anchor. */
@Composable
fun BubbleLayout(
    modifier: Modifier,
    alignment: TooltipAlignment,
    arrowSize: Dp,
    arrowPosition: Float,
    content: @Composable () -> Unit,
) {
    val color = FinnTheme.warpColors.components.callout.background
    val arrow = @Composable {
        Canvas(Modifier.fillMaxWidth().height(arrowSize)) {
            val half = size.height
            val path = Path().apply {
                if (alignment == TooltipAlignment.TopCenter) {
                    moveTo(arrowPosition - half, size.height); lineTo(arrowPosition, 0f); lineTo(arrowPosition + half, size.height)
                } else {
                    moveTo(arrowPosition - half, 0f); lineTo(arrowPosition, size.height); lineTo(arrowPosition + half, 0f)
                }
                close()
            }
            drawPath(path, color)
        }
    }
    Column {
        if (alignment == TooltipAlignment.TopCenter) arrow()
        Box(modifier) { content() }
        if (alignment == TooltipAlignment.BottomCenter) arrow()
    }
}

/** Remembers which tooltips the user has seen, so each shows once. */
class TooltipStorage(context: Context) {
    private val preferences = context.getSharedPreferences("tooltips", Context.MODE_PRIVATE)

    fun isShown(key: String): Boolean = preferences.getBoolean(key, false)

    fun setShown(key: String) {
        preferences.edit().putBoolean(key, true).apply()
    }
}

/** A tooltip shown in a popup window over a screen's views, until it is hidden. */
class Tooltip(private val popupWindow: PopupWindow) {
    fun hide() = popupWindow.dismiss()
}
