/*
 * Renders the new-ad screen's scrollable list: the user's draft ads first, then every native
 * market followed by every external market. Taps are passed back through adClicked and
 * onMarketSelected rather than handled here, and scroll position lives in the caller's
 * LazyListState.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import kotlinx.collections.immutable.ImmutableList
import theme.FinnTheme

@Composable
internal fun NewAdSuccess(
    modifier: Modifier = Modifier,
    drafts: ImmutableList<DraftAd>,
    nativeMarkets: ImmutableList<AdInputMarket>,
    externalMarkets: ImmutableList<AdInputMarket>,
    state: LazyListState,
    resolveUrl: (String, Int) -> String,
    adClicked: (DraftAd) -> Unit,
    onMarketSelected: (AdInputMarket) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
        state = state,
    ) {
        // When there are no drafts, the list starts directly with the markets and no draft divider
        // is drawn.
        if (drafts.isNotEmpty()) {
            items(drafts) {
                MyAd(
                    modifier = Modifier
                        .padding(FinnTheme.dimensions.paddingMedium)
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .clickable { adClicked(it) },
                    ad = it,
                    resolveUrl = resolveUrl,
                )
                // Inner drafts get a divider indented by a fixed 112.dp, while a draft equal to
                // the last one gets only the medium padding, so the divider closing the drafts
                // block spans nearly the full width; the match is by equality, not by position.
                val startIndent = if (it == drafts.last()) FinnTheme.dimensions.paddingMedium else 112.dp
                Divider(modifier = Modifier.padding(start = startIndent, end = FinnTheme.dimensions.paddingMedium))
            }
        }

        // Native markets always come before external ones, in the order each list gives them.
        val markets = nativeMarkets + externalMarkets
        itemsIndexed(markets) { idx, item ->
            MarketItem(
                modifier = Modifier.fillMaxWidth(),
                adInputMarket = item,
                onClick = onMarketSelected
            )
            // With markets A, B and C, dividers follow A and B but not C; a single market gets
            // none.
            if (markets.size > 1 && idx < markets.lastIndex) {
                Divider(modifier = Modifier.padding(start = 74.dp, end = FinnTheme.dimensions.paddingMedium))
            }
        }
    }
}
