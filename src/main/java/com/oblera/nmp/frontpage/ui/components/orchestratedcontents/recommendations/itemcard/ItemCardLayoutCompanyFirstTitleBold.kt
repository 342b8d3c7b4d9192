/*
 * Lays out an item card's text stack inside the caller's Column: an optional company caption, a
 * bold title of up to two lines, an optional subtitle and detail block, an optional footer, then
 * an optional badge. Each optional row and the spacer before it appear only when its value is
 * non-null, so missing fields leave no gap. Every row except the title is cut to one line with an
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
fun ColumnScope.CompanyFirstTitleBold(
    title: String,
    subtitle: String?,
    detail: String?,
    company: String?,
    footer: String?,
    badge: Badge?,
) {
    // The company sits above the title after a space1 gap; when it is null, only the space05 gap
    // below separates the title from what comes before.
    if (company != null) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        WarpText(
            text = company,
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Caption,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))

    WarpText(
        text = title,
        style = WarpTextStyle.Title4,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )

    // Subtitle and detail share one space05 spacer, added once if either is present; for example,
    // with only detail set, the gap still appears but no subtitle row does.
    if (subtitle != null || detail != null) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
        if (subtitle != null) {
            WarpText(
                text = subtitle,
                style = WarpTextStyle.Caption,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Detail follows the subtitle directly, with no spacer between them, and uses the subtle
        // colour to rank below it.
        if (detail != null) {
            WarpText(
                text = detail,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    // The footer gets its own, larger space1 gap, so it reads as separate from the subtitle and
    // detail block.
    if (footer != null) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        WarpText(
            text = footer,
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Caption,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    // The badge uses the same space1 gap; when the footer is null, the badge follows the subtitle
    // and detail block or the title directly.
    if (badge != null) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        ItemCardBadge(badge)
    }
}
