/*
 * Shows a recommendation only when its discovery item is an ad, wrapping the shared card in a box
 * that handles both tap and long press.
 */
package no.fenrivex.suggestions.composables.recommendations.item

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.model.recommendations.RecommendationItem
import no.fenrivex.bap.composables.recommendations.RecommendationAdItem as RecommendationAdCard

/** A recommended ad of the suggestions' grids: the recommendation card, which also answers a long press. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecommendationAdItem(
    modifier: Modifier = Modifier,
    item: RecommendationItem,
    onLongPress: (itemId: String) -> Unit,
    onClick: (recommendation: DiscoveryItem) -> Unit,
) {
    // For any discovery item that is not an ad, the composable returns before emitting any layout.
    val recommendation = item.discoveryItem as? DiscoveryAdItem ?: return
    Box(
        modifier = modifier.combinedClickable(
            onClick = { onClick(recommendation) },
            onLongClick = { onLongPress(item.itemId) },
        ),
    ) {
        // The inner card receives the same onClick; the outer box adds the long press, which
        // reports item.itemId rather than the recommendation.
        RecommendationAdCard(recommendation = recommendation, onClick = onClick)
    }
}
