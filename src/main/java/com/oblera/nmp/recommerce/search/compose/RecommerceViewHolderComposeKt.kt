@file:JvmName("RecommerceViewHolderComposeKt")

package com.oblera.nmp.recommerce.search.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RowConfig
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

/**
 * Stateless renderer for a search result item; unlike the view holder, it passes the whole row
 * config to the grid layout.
 */
@Composable
fun RecommerceSearchResultItemRenderer(
    viewState: RecommerceSearchResultItemViewState,
    rowConfig: RowConfig,
    viewType: Int,
    onItemClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // View type 1 renders the list layout, anything else the grid layout
    if (viewType == 1) {
        // The delete action is always hidden here.
        RecommerceListResultItemV2(
            modifier,
            state = viewState,
            onClick = onItemClicked,
            showDeleteAction = false,
        )
    } else {
        // rowConfig is used only by the grid layout.
        RecommerceGridResultItem(
            modifier,
            state = viewState,
            onClick = onItemClicked,
            config = rowConfig,
        )
    }
}
