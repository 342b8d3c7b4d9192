/*
 * Renders a one-line label whose background comes from the badge colours for its style. Its corner
 * shape depends on where it is pinned on the element it labels. Price badges use inverted static
 * text. The optional icon and the text share that colour, so both stay readable on the chosen
 * background.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme

enum class WarpBadgeStyle { Neutral, Info, Success, Warning, Error, Disabled, Sponsored, Price }

/**
 * Where a badge sits on what it labels: the corner it sits in keeps square, the others round.
 * None rounds all four corners.
 */
enum class WarpBadgeAlignment { None, TopStart, TopEnd, BottomStart, BottomEnd }

/** A small label with the background of [style]. */
@Composable
fun WarpBadge(
    text: String,
    style: WarpBadgeStyle,
    modifier: Modifier = Modifier,
    alignment: WarpBadgeAlignment = WarpBadgeAlignment.None,
    icon: WarpIconResource? = null,
) {
    val colors = WarpTheme.colors
    val badge = colors.components.badge
    val background: Color = when (style) {
        WarpBadgeStyle.Neutral -> badge.neutralBackground
        WarpBadgeStyle.Info -> badge.infoBackground
        WarpBadgeStyle.Success -> badge.positiveBackground
        WarpBadgeStyle.Warning -> badge.warningBackground
        WarpBadgeStyle.Error -> badge.negativeBackground
        WarpBadgeStyle.Disabled -> badge.disabledBackground
        WarpBadgeStyle.Sponsored -> badge.sponsoredBackground
        WarpBadgeStyle.Price -> badge.priceBackground
    }
    // Only Price switches to inverted static text. Every other style, Disabled included, uses the
    // default text colour.
    val textColor = if (style == WarpBadgeStyle.Price) colors.text.invertedStatic else colors.text.default
    val radius = WarpTheme.dimensions.borderRadius2
    // RoundedCornerShape takes corners in the order topStart, topEnd, bottomEnd, bottomStart.
    // BottomStart therefore zeroes the fourth argument and BottomEnd the third. With radius 4dp,
    // BottomEnd gives 4, 4, 0, 4: only the lower trailing corner is square.
    val shape = when (alignment) {
        WarpBadgeAlignment.None -> RoundedCornerShape(radius)
        WarpBadgeAlignment.TopStart -> RoundedCornerShape(0.dp, radius, radius, radius)
        WarpBadgeAlignment.TopEnd -> RoundedCornerShape(radius, 0.dp, radius, radius)
        WarpBadgeAlignment.BottomStart -> RoundedCornerShape(radius, radius, radius, 0.dp)
        WarpBadgeAlignment.BottomEnd -> RoundedCornerShape(radius, radius, 0.dp, radius)
    }
    Row(
        modifier = modifier
            .background(background, shape)
            .padding(horizontal = WarpTheme.dimensions.space1, vertical = WarpTheme.dimensions.space025),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) WarpIcon(icon = icon, size = WarpTheme.dimensions.icon.small, tint = textColor)
        // maxLines = 1 keeps the badge a single row however long [text] is.
        WarpText(text = text, style = WarpTextStyle.DetailStrong, color = textColor, maxLines = 1)
    }
}
