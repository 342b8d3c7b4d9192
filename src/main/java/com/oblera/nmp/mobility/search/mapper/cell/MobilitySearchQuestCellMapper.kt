/*
 * Picks the per-type mapper for a search cell and returns the view state it builds. Each of the
 * four supported cell subtypes has its own injected mapper, and every one receives the same
 * Context and VAT-deductible filter flag.
 */
package com.oblera.nmp.mobility.search.mapper.cell

import android.content.Context

import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.mapper.cell.type.SearchQuestCellTypeMapper
import com.oblera.nmp.mobility.search.ui.cell.BoatCell
import com.oblera.nmp.mobility.search.ui.cell.BoatDockCell
import com.oblera.nmp.mobility.search.ui.cell.BoatMotorCell
import com.oblera.nmp.mobility.search.ui.cell.MotorCell

class MobilitySearchQuestCellMapper(
    private val boatCellMapper: SearchQuestCellTypeMapper<BoatCell>,
    private val boatDockCellMapper: SearchQuestCellTypeMapper<BoatDockCell>,
    private val boatMotorCellMapper: SearchQuestCellTypeMapper<BoatMotorCell>,
    private val motorCellMapper: SearchQuestCellTypeMapper<MotorCell>,
    private val context: Context,
) : SearchQuestCellMapper {
    /**
     * Dispatch is by runtime subtype, in the order listed. Any other SearchQuestCell subtype makes
     * error() throw an IllegalStateException naming the concrete class, so a new cell type needs
     * its own branch here.
     */
    override fun map(
        input: SearchQuestCell,
        isVatDeductibleFilterSelected: Boolean,
    ): MobilitySearchResultViewState =
        when (input) {
            is BoatCell -> boatCellMapper.mapToViewState(context, input, isVatDeductibleFilterSelected)
            is BoatDockCell -> boatDockCellMapper.mapToViewState(context, input, isVatDeductibleFilterSelected)
            is BoatMotorCell -> boatMotorCellMapper.mapToViewState(context, input, isVatDeductibleFilterSelected)
            is MotorCell -> motorCellMapper.mapToViewState(context, input, isVatDeductibleFilterSelected)
            else -> error("Unsupported SearchQuestCell type: ${input::class.java.name}")
        }
}
