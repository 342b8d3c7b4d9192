package com.oblera.nmp.mobility.search.mapper.cell.type

import android.content.Context
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState

/** Turns one kind of vehicle cell into its result's view state (MobilitySearchQuestCellMapper picks it by the cell's type). */
fun interface SearchQuestCellTypeMapper<T : SearchQuestCell> {
    fun mapToViewState(context: Context, input: T, isVatDeductibleFilterSelected: Boolean): MobilitySearchResultViewState
}
