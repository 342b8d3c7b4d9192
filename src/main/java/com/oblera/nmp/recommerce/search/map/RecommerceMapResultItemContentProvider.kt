/*
 * Renders one search result as a card on the map. The cell is built into a compose item with the
 * current Android context, and the injected mapper turns that item into view state. The view state
 * is then drawn inside a clickable search result card.
 */
package com.oblera.nmp.recommerce.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.compose.RecommerceListResultItem
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import theme.FinnTheme

class RecommerceMapResultItemContentProvider(
    private val recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
) : MapResultItemContentProvider {
    @Composable
    override fun GetMapLayout(
        data: Cell,
        onClick: () -> Unit,
    ) {
        val context = LocalContext.current
        // Any Cell that is not a SearchQuestCell throws ClassCastException here.
        val cell = data as SearchQuestCell
        val itemState =
            recommerceSearchResultViewStateMapper.mapSearchResultComposeItem(
                cell.toSearchResultComposeItem(context),
            )
        // The card has zero padding and large elevation, and the click handler sits on the card
        // rather than on the inner item.
        return SearchResultCard(
            values = PaddingValues(0.dp),
            elevation = FinnTheme.dimensions.elevationLarge,
            onClick = onClick,
            content = { RecommerceListResultItem(itemState, null) },
        )
    }
}
