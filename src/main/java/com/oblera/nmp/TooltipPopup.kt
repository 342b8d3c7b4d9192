/*
 * Shows composable content in a bubble with an arrow, popped up above or below an anchor. The
 * caller's position gives the alignment, anchor offset and anchor centre x. A position provider
 * places the popup using these values and the padding, then reports an x value through its
 * callback. That value becomes the arrow position passed to BubbleLayout, so the arrow can move
 * after placement.
 */
package com.oblera.nmp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlin.math.roundToInt
import theme.FinnTheme

@Composable
fun TooltipPopup(
    position: TooltipPopupPosition,
    arrowSize: Dp = 10.dp,
    offset: Dp = 16.dp,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val offsetPx = with(density) { offset.toPx() }

    // Arrow x in pixels. It starts at the anchor centre and is replaced by each value the provider
    // reports, which recomposes the bubble.
    var tooltipPopupPositionPx by remember { mutableFloatStateOf(position.centerPositionX) }

    val alignment = when (position.alignment) {
        TooltipAlignment.TopCenter -> Alignment.TopCenter
        TooltipAlignment.BottomCenter -> Alignment.BottomCenter
    }

    // Arrow size in whole pixels, used below to shift the y offset. For example, 10.dp at density
    // 2 gives 20, so a TopCenter y of 100 becomes 120.
    val arrowPx = with(density) { arrowSize.toPx() }.roundToInt()

    // Shift the popup vertically by the arrow height, away from the anchor
    val adjustedOffset = when (position.alignment) {
        TooltipAlignment.TopCenter -> position.offset.copy(y = position.offset.y + arrowPx)
        TooltipAlignment.BottomCenter -> position.offset.copy(y = position.offset.y - arrowPx)
    }

    // Rebuilt only when the alignment, adjusted offset, anchor centre or padding changes. Its callback writes back into
    // the arrow state above.
    val popupPositionProvider = remember(alignment, adjustedOffset, position.centerPositionX, offsetPx) {
        TooltipAlignmentOffsetPositionProvider(
            alignment = alignment,
            positionChanged = { tooltipPopupPositionPx = it },
            maxTooltipPositionX = position.centerPositionX,
            minPadding = offsetPx,
            exactPosition = adjustedOffset
        )
    }

    // Back press does not close the popup, so closing depends on the other dismiss events and on
    // the caller reacting to onDismissRequest.
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            dismissOnBackPress = false
        ),
    ) {
        BubbleLayout(
            modifier = Modifier
                .padding(horizontal = offset)
                .background(
                    color = FinnTheme.warpColors.components.callout.background,
                    shape = FinnTheme.shapes.roundedCornerSmall
                ),
            alignment = position.alignment,
            arrowSize = arrowSize,
            arrowPosition = tooltipPopupPositionPx
        ) {
            content()
        }
    }
}
