/*
 * Lays out a category's ads as a two-column grid of plain rows and columns, so every item is
 * composed at once, not lazily. A tap hands the ad's id, pulse tracking and current context to
 * onAdClick; a long press hands only the id to onItemLongPressed.
 */
package no.fenrivex.bapcollections.composables.collections.items

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapcollections.composables.collections.metadata.CollectionImageContent
import no.fenrivex.bapcollections.composables.collections.metadata.CollectionInfoContent
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi

/** A category's ads of a brand's collection, two a row, each opening its ad; a long press is handed on. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun VerticalCategoryItems(
    items: List<AdItem>,
    onAdClick: (String, PulseTrackingUi?, Context) -> Unit,
    onItemLongPressed: (String) -> Unit,
) {
    // The context is read once during composition, because the click lambdas run outside it and
    // still need a context to pass on.
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // chunked(2) pairs the ads: 5 items give rows of 2, 2 and 1, and an empty list draws no
        // rows at all.
        items.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)) {
                // Each cell takes weight 1f, so the two cells of a row split its width equally.
                row.forEach { item ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .combinedClickable(
                                onClick = { onAdClick(item.itemId, item.tracking?.pulse, context) },
                                onLongClick = { onItemLongPressed(item.itemId) },
                            ),
                    ) {
                        CollectionImageContent(item)
                        CollectionInfoContent(item)
                    }
                }
                // A lone last item gets a weighted spacer beside it, so it keeps half the row's
                // width instead of stretching across the whole row.
                if (row.size == 1) Spacer(modifier = Modifier.weight(1f).fillMaxWidth())
            }
        }
    }
}
