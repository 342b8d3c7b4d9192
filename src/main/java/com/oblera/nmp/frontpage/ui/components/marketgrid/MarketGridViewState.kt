package com.oblera.nmp.frontpage.ui.components.marketgrid

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridExperimentVariant

/** The market grid: not shown, failed (with a retry when the component allows it), or its markets. */
sealed interface MarketGridViewState {
    data object Hidden : MarketGridViewState
    data class Error(val error: String) : MarketGridViewState
    data class Success(
        val experimentVariant: MarketGridExperimentVariant,
        val markets: List<Market>,
    ) : MarketGridViewState
}
