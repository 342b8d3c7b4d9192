/*
 * Two stateless composables lay out one row for an unselected upsale product. On the left is a
 * group with an optional icon and text, and on the right is a small secondary button that passes
 * the product back through buyClicked. V1 puts the title and price together in one text with an
 * optional description below, and its button has a fixed buy label and a plus icon. V2 shows only
 * the title and adds an info icon that reports taps through infoClicked. It shows the price on the
 * button instead.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

/**
 * Callers size and place the row through modifier, and every tap on the button calls buyClicked
 * with the same product instance that was passed in.
 */
@Composable
fun UpsaleProductItemBuyV1(
    modifier: Modifier = Modifier,
    product: UnselectedProductItemUIModel,
    buyClicked: (UnselectedProductItemUIModel) -> Unit,
) {
    // SpaceBetween pushes the text group to the start and the button to the end, so any leftover
    // width appears as a gap between them.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Compose measures weighted children after unweighted ones, so the button gets its width
        // first and this group takes at most the remainder. With fill = false, a short title lets
        // the group shrink to its content.
        Row(
            modifier = Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is optional, and its tint is a fixed color rather than a theme color.
            product.icon?.let { icon ->
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF47474F),
                )
            }
            // The start padding applies only when an icon precedes the text, so icon-less rows
            // stay flush with the edge. The weight keeps long text wrapping inside the group
            // rather than overflowing it.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(
                        start = if (product.icon != null) WarpTheme.dimensions.space2 else 0.dp,
                        end = WarpTheme.dimensions.space1,
                    )
                    .weight(1f, fill = false),
            ) {
                // Title and price share one string, so a long title can push the price into the
                // ellipsis after two lines.
                Text(
                    text = "${product.title} - ${product.price}",
                    color = WarpTheme.colors.text.default,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = WarpTheme.typography.captionStrong,
                )
                // The description is optional and may wrap to up to ten lines before it is cut
                // with an ellipsis.
                product.description?.let { text ->
                    Text(
                        text = text,
                        color = WarpTheme.colors.text.default,
                        maxLines = 10,
                        overflow = TextOverflow.Ellipsis,
                        style = WarpTheme.typography.caption,
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                    )
                }
            }
        }
        WarpButton(
            text = stringResource(R.string.buy),
            onClick = { buyClicked(product) },
            style = WarpButtonStyle.Secondary,
            leadingIcon = { Icon(painter = painterResource(R.drawable.ic_plus_primary_12dp), contentDescription = null) },
            small = true,
            modifier = Modifier,
        )
    }
}

/**
 * This variant has the same row structure as V1 but adds the infoClicked callback and moves the
 * price onto the button.
 */
@Composable
fun UpsaleProductItemBuyV2(
    modifier: Modifier = Modifier,
    product: UnselectedProductItemUIModel,
    infoClicked: (UnselectedProductItemUIModel) -> Unit,
    buyClicked: (UnselectedProductItemUIModel) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            product.icon?.let { icon ->
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF47474F),
                )
            }
            // The weight lets the title shrink and ellipsize, which keeps the info icon right
            // after it visible.
            Text(
                text = product.title,
                color = WarpTheme.colors.text.default,
                style = WarpTheme.typography.captionStrong,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .padding(start = if (product.icon != null) WarpTheme.dimensions.space2 else 0.dp)
                    .weight(1f, fill = false),
            )
            // Only this 16dp icon is clickable and calls infoClicked, while the rest of the row is
            // not clickable.
            Icon(
                painter = painterResource(R.drawable.ic_info_new),
                contentDescription = null,
                tint = WarpTheme.colors.text.default,
                modifier = Modifier
                    .padding(horizontal = WarpTheme.dimensions.space1)
                    .size(16.dp)
                    .clickable { infoClicked(product) },
            )
        }
        // When price is null, the button falls back to the localized buy label.
        WarpButton(
            text = product.price ?: stringResource(R.string.buy),
            onClick = { buyClicked(product) },
            style = WarpButtonStyle.Secondary,
            small = true,
            modifier = Modifier,
        )
    }
}
