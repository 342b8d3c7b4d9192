/*
 * Chooses the list or grid composable for one search result view state, passing the modifier and
 * click callback to whichever is chosen. The JvmName annotation fixes the name of the generated
 * JVM class.
 */
@file:JvmName("RecommerceViewHolderComposeKt")

package com.oblera.nmp.recommerce.search.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RowConfig
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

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
        // The list layout is given no row config, so rowConfig has no effect on this branch.
        RecommerceListResultItemV2(
            modifier,
            resultEntry = viewState,
            onItemClick = onItemClicked,
        )
    } else {
        // Any viewType other than 1 (for example 0 or 2) lands here. Only this branch passes
        // rowConfig through.
        RecommerceGridResultItem(
            modifier,
            resultEntry = viewState,
            onClick = onItemClicked,
            rowConfig = rowConfig,
        )
    }
}
