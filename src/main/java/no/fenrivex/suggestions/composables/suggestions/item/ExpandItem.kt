/*
 * Draws a square, clickable tile as wide as a suggestion item, with rounded corners and an arrow
 * centred in it.
 */
package no.fenrivex.suggestions.composables.suggestions.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The tile after a suggestion's ads that opens the whole list; color overrides its background. */
@Composable
fun ExpandItem(
    onClick: () -> Unit,
    color: Color? = null,
) {
    // aspectRatio(1f) makes the height equal the remembered width. clip comes before background
    // and clickable, so both the fill and the ripple follow the rounded shape.
    Box(
        modifier = Modifier
            .width(rememberItemWidth())
            .aspectRatio(1f)
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .background(color ?: WarpTheme.colors.background.subtle)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        WarpText(text = "→", style = WarpTextStyle.Title2)
    }
}
