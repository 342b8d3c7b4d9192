/*
 * Lays out an item card's text stack inside the caller's Column, with the title in small Caption
 * style and lineOne as the bold Title4 row. The four optional lines form two groups, and each
 * group appears with one shared spacer only when at least one of its lines is non-null. An
 * optional badge ends the stack. Every row except the two-line title is cut to one line with an
 * ellipsis.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations.itemcard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Badge
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun ColumnScope.TitleFirstPriceBold(
    title: String,
    lineOne: String?,
    lineTwo: String?,
    lineThree: String?,
    lineFour: String?,
    badge: Badge?,
) {
    // A space1 gap always comes before the title, because no optional row sits above it here.
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    WarpText(
        text = title,
        style = WarpTextStyle.Caption,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )

    // The first group gets a space05 gap, and lineTwo stacks under lineOne with no gap; if only
    // lineTwo is set, it still gets the gap.
    if (lineOne != null || lineTwo != null) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
        if (lineOne != null) {
            WarpText(
                text = lineOne,
                style = WarpTextStyle.Title4,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (lineTwo != null) {
            WarpText(
                text = lineTwo,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    // The second group uses a larger space1 gap; for example, lineThree null and lineFour set
    // gives one spacer and then lineFour alone.
    if (lineThree != null || lineFour != null) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        if (lineThree != null) {
            WarpText(
                text = lineThree,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (lineFour != null) {
            WarpText(
                text = lineFour,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    // ItemCardBadge draws the badge and deals with an icon name that is missing or cannot be
    // resolved.
    if (badge != null) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        ItemCardBadge(badge)
    }
}
