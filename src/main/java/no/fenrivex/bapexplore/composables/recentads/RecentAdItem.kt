/*
 * Renders one ad as a fixed-size clickable card with the ad's image stacked above its info
 * content, and passes the ad and the caller-supplied position to onAdClick when tapped.
 */
package no.fenrivex.bapexplore.composables.recentads

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.fenrivex.bapexplore.composables.metadata.ImageContent
import no.fenrivex.bapexplore.composables.metadata.InfoContent
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem

/**
 * The fixed card size keeps every card in a row the same dimensions, whatever its image or text.
 */
val RECENT_AD_ITEM_HEIGHT = 254.dp
val RECENT_AD_ITEM_WIDTH = 154.dp

@Composable
fun RecentAdItem(
    modifier: Modifier = Modifier,
    recommendation: DiscoveryAdItem,
    position: Int,
    onAdClick: (DiscoveryAdItem, Int) -> Unit
) {
    // The caller's modifier comes before the size, so padding passed in lies outside the 154 by
    // 254 dp card.
    Column(
        modifier
            .height(RECENT_AD_ITEM_HEIGHT)
            .width(RECENT_AD_ITEM_WIDTH)
            .clickable { onAdClick(recommendation, position) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ImageContent(nmpImage = true, recommendation = recommendation)
        InfoContent(recommendation = recommendation)
    }
}
