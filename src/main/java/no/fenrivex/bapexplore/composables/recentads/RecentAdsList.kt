/*
 * Lays out the active ads as a horizontal row whose scroll state is owned by the caller. Each card
 * gets its 1-based position and the shared click callback.
 */
package no.fenrivex.bapexplore.composables.recentads

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapexplore.recentads.RecentAdsContent
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem

@Composable
fun RecentAdsList(
    lazyListState: LazyListState,
    contentState: RecentAdsContent.ActiveContent,
    onAdClick: (DiscoveryAdItem, Int) -> Unit
) {
    LazyRow(
        modifier = Modifier.fillMaxSize(),
        state = lazyListState,
        // Scrolling is only enabled when there is more than one ad
        userScrollEnabled = contentState.ads.size >= 2
    ) {
        // Items are keyed by ad id so each card keeps its identity when the list changes. Lazy
        // list keys must be unique, so two ads with the same id would make the row fail.
        itemsIndexed(contentState.ads, key = { _, item -> item.id }) { index, item ->
            RecentAdItem(
                // Positions are reported 1-based
                position = index + 1,
                recommendation = item,
                onAdClick = onAdClick,
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space1,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space1
                )
            )
        }
    }
}
