/*
 * Lays out the remembered searches as a horizontally scrolling row of chips built by
 * LastSearchListItem, passing one onEvent callback through unchanged so every chip reports clicks
 * to the same handler.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun LastSearchesContent(
    modifier: Modifier = Modifier,
    lastSearches: List<MobilityLastSearch>,
    onEvent: (UiEvent) -> Unit
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
    ) {
        // One chip per list entry, in list order; an empty list yields no chips.
        items(lastSearches) {
            LastSearchListItem(
                lastSearch = it,
                onEvent = onEvent
            )
        }
    }
}
