package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A section title with a badge (such as "Beta") after it (written from ExploreCarousel, which calls it, and its
 * previews): the title takes the room the badge leaves and wraps beside it.
 */
@Composable
fun TitleRowWithBadge(
    title: String,
    badgeLabel: String,
    modifier: Modifier = Modifier,
    style: WarpTextStyle = WarpTextStyle.Title2,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    textAlign: TextAlign? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = title,
            modifier = Modifier.weight(1f, fill = false).padding(end = WarpTheme.dimensions.space1),
            style = style,
            textAlign = textAlign,
        )
        WarpBadge(text = badgeLabel, style = WarpBadgeStyle.Info)
    }
}
