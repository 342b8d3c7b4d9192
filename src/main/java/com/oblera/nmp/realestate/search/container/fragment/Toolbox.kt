/*
 * Draws one rounded tile for a real-estate tool. Tapping anywhere on the tile reports the tool's
 * type to the caller. Inside a Box sit an optional top-end marker and a column with the tool's
 * emoji and title. The marker is either a "Nyhet" badge for new tools or an external-link icon for
 * external ones. The marker is declared before the column, so it is drawn first and the column
 * starts at the top-start corner, unaffected by it.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.oblera.nmp.realestateclient.RealEstateToolType
import com.oblera.nmp.realestateclient.RealEstateUsefulTool
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The onClick callback receives only tool.toolType, so the caller acts on the type alone and not
 * on the tool object.
 */
@Composable
fun ToolBox(modifier: Modifier, tool: RealEstateUsefulTool, onClick: (RealEstateToolType) -> Unit) {
    // Clipping before clickable keeps the ripple inside the rounded corners. The background gets
    // the same shape so its corners match. Remembering the interaction source keeps one instance
    // across recompositions.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius4))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(true),
                onClick = { onClick(tool.toolType) },
            )
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius4))
            .background(WarpTheme.colors.background.default, RoundedCornerShape(WarpTheme.dimensions.borderRadius4)),
        contentAlignment = Alignment.TopStart,
    ) {
        // isNew is tested first, so a tool that is both new and external shows only the badge and
        // never the link icon.
        if (tool.isNew) {
            // The badge's top-end corner uses the tile's radius4 so it follows the tile's own
            // corner, while its bottom-start corner uses the smaller radius2.
            WarpText(
                text = "Nyhet",
                modifier = Modifier
                    .background(
                        WarpTheme.colors.background.positiveSubtleHover,
                        RoundedCornerShape(
                            topEnd = WarpTheme.dimensions.borderRadius4,
                            bottomStart = WarpTheme.dimensions.borderRadius2,
                        ),
                    )
                    .padding(horizontal = WarpTheme.dimensions.space1, vertical = WarpTheme.dimensions.space05)
                    .align(Alignment.TopEnd),
                style = WarpTextStyle.Detail,
            )
        } else if (tool.isExternal) {
            // The wrapping Box insets the external-link icon by space15 from the top and end edges
            // of the tile.
            Box(
                Modifier
                    .padding(top = WarpTheme.dimensions.space15, end = WarpTheme.dimensions.space15)
                    .align(Alignment.TopEnd),
            ) {
                WarpIcon(
                    modifier = Modifier,
                    icon = WarpIconResources.linkExternal,
                    size = WarpTheme.dimensions.icon.small,
                )
            }
        }
        // Declared after the marker, the column is drawn on top of it wherever the two overlap.
        Column(
            modifier = Modifier
                .padding(vertical = WarpTheme.dimensions.space2)
                .padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Ignore the user's font scale so the emoji keeps a fixed size
            CompositionLocalProvider(
                LocalDensity provides Density(density = LocalDensity.current.density, fontScale = 1.0f),
            ) {
                // Only the density's font scale is replaced, so the dp padding is unchanged. At a
                // font scale of 1.3 the title grows while the emoji circle keeps its size.
                WarpText(
                    text = tool.emoji,
                    modifier = Modifier
                        .background(WarpTheme.colors.background.subtle, CircleShape)
                        .padding(8.dp),
                    style = WarpTextStyle.Title3,
                )
            }
            // The title sits outside the provider, so it still follows the user's font scale.
            WarpText(
                text = tool.title,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                style = WarpTextStyle.Caption,
            )
        }
    }
}
