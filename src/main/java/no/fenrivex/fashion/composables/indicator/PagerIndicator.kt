/*
 * Draws a row of small round dots, one per page, spaced evenly. The current page's dot is in the
 * full active colour and the others are in the same colour at 40% alpha.
 */
package no.fenrivex.fashion.composables.indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpTheme

/** One dot per page, the current page's in the active colour. */
@Composable
fun PagerIndicator(
    modifier: Modifier = Modifier,
    pageCount: Int,
    currentPage: Int,
    activeColor: Color,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
        // A pageCount of zero or less draws no dots; a currentPage outside the page range leaves
        // every dot dim. With pageCount 3 and currentPage 1, the dots are dim, full, dim.
        repeat(pageCount) { page ->
            Box(
                modifier = Modifier
                    .size(WarpTheme.dimensions.space1)
                    .background(if (page == currentPage) activeColor else activeColor.copy(alpha = 0.4f), CircleShape),
            )
        }
    }
}
