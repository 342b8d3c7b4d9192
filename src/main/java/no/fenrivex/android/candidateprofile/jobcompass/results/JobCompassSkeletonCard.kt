/*
 * Draws a placeholder for a suggested role's card: three rounded grey bars stacked in a padded
 * column, with no data or state.
 */
package no.fenrivex.android.candidateprofile.jobcompass.results

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme

/** A suggested role's card while the roles load: grey bars where its title and description come. */
@Composable
internal fun JobCompassSkeletonCard() {
    Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        // Bar widths are fractions of the card's width (60%, 100% and 80%), so the uneven right
        // edge looks like lines of text. Each bar is 14 dp tall, but its padding comes before
        // background, so only the top 12 dp is painted, leaving a 2 dp gap below each bar.
        listOf(0.6f, 1f, 0.8f).forEach { width ->
            Box(
                modifier = Modifier
                    .fillMaxWidth(width)
                    .height(14.dp)
                    .padding(bottom = 2.dp)
                    .background(WarpTheme.colors.background.subtle, RoundedCornerShape(4.dp)),
            )
        }
    }
}
