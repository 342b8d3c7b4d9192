/*
 * Stacks a vehicle result's title, optional subtitle and optional primary attributes in a
 * start-aligned column with a small fixed gap between rows. The title and attributes take their
 * style and colour from the caller, while the subtitle always uses the subtle detail style.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A vehicle result's title, with its subtitle and primary attributes under it when it has them (written from the
 * list and grid result cells).
 */
@Composable
fun MobilityAdTitleAndInfo(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String? = null,
    titleColor: Color = WarpTheme.colors.text.default,
    titleStyle: WarpTextStyle = WarpTextStyle.Title4,
    primaryAttributes: String? = null,
    primaryAttributesColor: Color = WarpTheme.colors.text.default,
    primaryAttributesStyle: WarpTextStyle = WarpTextStyle.DetailStrong,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space025),
        horizontalAlignment = Alignment.Start,
    ) {
        // The title and attributes wrap to at most two lines and the subtitle to one, each ending
        // in an ellipsis when cut.
        WarpText(text = title, style = titleStyle, color = titleColor, maxLines = 2, overflow = TextOverflow.Ellipsis)
        // A null subtitle or null attributes adds no row, and spacedBy then leaves no gap for it
        // either.
        subTitle?.let {
            WarpText(text = it, style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        primaryAttributes?.let {
            WarpText(text = it, style = primaryAttributesStyle, color = primaryAttributesColor, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}
