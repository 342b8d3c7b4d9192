/*
 * Shows a speech-bubble callout either inline or as a floating popup next to anchored content.
 * Visibility lives in a CalloutState whose observable flag the owner flips. Both modes draw the
 * same bubble. Its shape comes from calloutShape, and its padding grows on the side named by
 * [edge] by a size-dependent amount. The popover mode wraps the content in a Box and opens a Popup
 * placed by CalloutPositionProvider only while the state is visible.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.oblera.nmp.warp.components.shapes.calloutShape
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpCalloutColors
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** Whether a callout is showing; the owner flips [visible]. */
@Stable
class CalloutState(visible: Boolean = false) {
    /**
     * Backed by mutableStateOf, so a composable reading [visible] recomposes when the owner
     * changes it.
     */
    var visible by mutableStateOf(visible)
}

/** Inline callouts sit in the layout; popover callouts float next to their anchor. */
enum class CalloutType { Inline, Popover }

/**
 * Small switches the bubble to the Detail text style and the smaller tail padding.
 */
enum class CalloutSize { Small, Default }

/** Callout colours that a caller chooses itself. */
class DefaultWarpCalloutColors(
    override val text: Color,
    override val background: Color,
    override val border: Color,
) : WarpCalloutColors

/**
 * A callout with [text] pointing at [content] from the side [edge] names. An Inline callout
 * shows in place of nothing else; a Popover floats over the layout next to [content] while
 * [state] is visible, moved down by [offset]. When [closable] a close button calls [onDismiss].
 */
@Composable
fun WarpCallout(
    text: String,
    state: CalloutState,
    modifier: Modifier = Modifier,
    type: CalloutType = CalloutType.Popover,
    size: CalloutSize = CalloutSize.Default,
    edge: Edge = Edge.Top,
    closable: Boolean = false,
    onDismiss: () -> Unit = {},
    offset: Dp = 0.dp,
    content: @Composable () -> Unit = {},
) {
    // Inline mode emits the bubble and the content straight into the caller's layout, with the
    // bubble first, and applies [modifier] to the bubble only. The early return keeps the popover
    // Box from being built.
    if (type == CalloutType.Inline) {
        if (state.visible) CalloutBubble(text, size, edge, closable, onDismiss, modifier)
        content()
        return
    }
    Box(modifier = modifier) {
        content()
        if (state.visible) {
            val density = LocalDensity.current
            // The Popup is composed only while visible, so clearing the flag removes it. The
            // offset is vertical only, and the same edge and density go to the position provider.
            // focusable = false keeps focus on the screen underneath. onDismissRequest forwards to
            // [onDismiss], which does not change [state] itself.
            Popup(
                popupPositionProvider = CalloutPositionProvider(DpOffset(0.dp, offset), density, edge),
                onDismissRequest = onDismiss,
                properties = PopupProperties(focusable = false),
            ) {
                CalloutBubble(text, size, edge, closable, onDismiss, Modifier)
            }
        }
    }
}

@Composable
private fun CalloutBubble(
    text: String,
    size: CalloutSize,
    edge: Edge,
    closable: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    val colors = WarpTheme.colors.components.callout
    val dimensions = WarpTheme.dimensions
    val shape = calloutShape(edge = edge, size = size)
    // The extra padding goes only on the side [edge] names. For a Default callout with edge Top,
    // the top padding is space1 + space15 and bottom is space1 + space0, while start and end stay
    // space2 + space0.
    val tail = if (size == CalloutSize.Small) dimensions.space1 else dimensions.space15
    Row(
        modifier = modifier
            .background(colors.background, shape)
            .border(dimensions.borderWidth2, colors.border, shape)
            .padding(
                start = dimensions.space2 + if (edge == Edge.Leading) tail else dimensions.space0,
                end = dimensions.space2 + if (edge == Edge.Trailing) tail else dimensions.space0,
                top = dimensions.space1 + if (edge == Edge.Top) tail else dimensions.space0,
                bottom = dimensions.space1 + if (edge == Edge.Bottom) tail else dimensions.space0,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = text,
            style = if (size == CalloutSize.Small) WarpTextStyle.Detail else WarpTextStyle.Caption,
            color = colors.text,
        )
        // The close button runs the same [onDismiss] as the popup's dismiss request. Its tap area
        // is space4 square around a small icon.
        if (closable) {
            IconButton(onClick = onDismiss, modifier = Modifier.size(dimensions.space4)) {
                WarpIcon(icon = WarpIconResources.close, size = dimensions.icon.small, tint = colors.text)
            }
        }
    }
}
