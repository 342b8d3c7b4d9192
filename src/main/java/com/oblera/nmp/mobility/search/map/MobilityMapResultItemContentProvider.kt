/*
 * Draws one search result on the map. It turns the cell into a mobility result view state with the
 * injected mapper, then renders it through the shared list-item composable inside the app theme,
 * and a tap calls the caller's onClick.
 */
package com.oblera.nmp.mobility.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.list.MobilityListResultItem
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

class MobilityMapResultItemContentProvider(
    private val searchQuestCellMapper: SearchQuestCellMapper
) : MapResultItemContentProvider {

    @Composable
    override fun GetMapLayout(data: Cell, onClick: () -> Unit) {
        // The cast throws if the cell is not a SearchQuestCell, and false is always passed as the
        // VAT-deductible filter flag, whatever filters are active.
        val mobilitySearchResultViewState =
            searchQuestCellMapper.map(data as SearchQuestCell, false)
        NMPTheme {
            MobilityListResultItem(
                elevation = WarpTheme.dimensions.shadowMedium,
                values = PaddingValues(0.dp),
                viewState = mobilitySearchResultViewState,
                onAdClick = { onClick() }
            )
        }
    }
}
