/*
 * Contract for turning any search cell into a mobility result view state, given whether the
 * VAT-deductible filter is selected.
 */
package com.oblera.nmp.mobility.search.mapper.cell

import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState

interface SearchQuestCellMapper {
    fun map(
        input: SearchQuestCell,
        isVatDeductibleFilterSelected: Boolean,
    ): MobilitySearchResultViewState
}
