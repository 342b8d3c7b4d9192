/*
 * Draws a full-width rounded card with a title and a close mark. A tap on the card body goes to
 * onExploreClick and a tap on the close mark goes to onCloseClick. It keeps no state, so the
 * caller decides what opening and dismissing do.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The explore-with-AI card at the result page's bottom (written from the recommerce result page view, its variant
 * E): a tap on the card opens the AI search, its close mark dismisses it.
 */
@Composable
fun ExploreWithAiBottomCard(
    title: String,
    onExploreClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    val dimensions = WarpTheme.dimensions
    // Modifier order matters here. The outer space2 padding comes before the background, so the
    // margin stays outside the card. clickable comes after the background, so the tap area and
    // ripple cover only the card, not the margin. The start padding comes last, so it insets the
    // title inside the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensions.space2)
            .background(WarpTheme.colors.background.primarySubtle, RoundedCornerShape(dimensions.space1))
            .clickable(onClick = onExploreClick)
            .padding(start = dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width the close button leaves, which pushes the
        // button to the end; a long title wraps instead of pushing the button out.
        WarpText(text = title, modifier = Modifier.weight(1f), style = WarpTextStyle.Title4)
        // The IconButton takes taps on itself, so closing the card does not also fire the card's
        // onExploreClick.
        IconButton(onClick = onCloseClick) {
            WarpIcon(icon = WarpIconResources.close, size = dimensions.icon.small, tint = WarpTheme.colors.icon.default)
        }
    }
}
