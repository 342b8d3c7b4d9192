/*
 * Draws a fully rounded chip in one of two looks. Filter pills get the primary subtle fill and a
 * primary border. Suggestion pills get the pill component fill and no border. The whole chip
 * handles taps, and an optional close icon carries its own remove action.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** Suggestion pills propose a choice; filter pills show one that is applied. */
enum class WarpPillStyle { Suggestion, Filter }

/**
 * A rounded chip with [text]; a tap calls [onClick]. A [removable] pill shows a close icon, and
 * a tap on the icon calls [onRemove].
 */
@Composable
fun WarpPill(
    text: String,
    style: WarpPillStyle,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    removable: Boolean = false,
    onRemove: () -> Unit = {},
    iconRight: WarpIconResource? = null,
) {
    val colors = WarpTheme.colors
    val dimensions = WarpTheme.dimensions
    val filter = style == WarpPillStyle.Filter
    // clickable comes before padding, so the padded area is tappable too. The border modifier is
    // swapped for the empty Modifier on suggestions, which keeps the chain the same length for
    // both styles.
    Row(
        modifier = modifier
            .background(
                if (filter) colors.background.primarySubtle else colors.components.pill.suggestionBackground,
                CircleShape,
            )
            .then(if (filter) Modifier.border(dimensions.borderWidth1, colors.border.primary, CircleShape) else Modifier)
            .clickable(onClick = onClick)
            .padding(horizontal = dimensions.space2, vertical = dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(text = text, style = WarpTextStyle.CaptionStrong, maxLines = 1)
        iconRight?.let { WarpIcon(icon = it, modifier = Modifier.padding(start = dimensions.space05), size = dimensions.icon.small) }
        if (removable) {
            // The close icon has its own clickable, which takes taps on the icon itself. Those
            // call [onRemove], while taps elsewhere on the chip call [onClick]. The icon is drawn
            // after any [iconRight], with the same space05 start padding.
            WarpIcon(
                icon = WarpIconResources.close,
                modifier = Modifier
                    .padding(start = dimensions.space05)
                    .clickable(onClick = onRemove),
                size = dimensions.icon.small,
            )
        }
    }
}
