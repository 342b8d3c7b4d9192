/*
 * Turns a domain market-grid result into the view state the grid renders. A success passes its
 * experiment variant and market list through, and each of the three error kinds collapses into one
 * Error state.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridGenericError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridHttpError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridIoError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess

internal class MarketGridViewStateMapper {

    fun map(marketGridResult: MarketGridResult): MarketGridViewState {
        // The when has no else branch, so any new MarketGridResult subtype stops compilation here
        // until it is mapped. HTTP errors pass their error code, and the other two kinds pass
        // their error value.
        return when (marketGridResult) {
            is MarketGridSuccess -> {
                MarketGridViewState.Success(marketGridResult.experimentVariant, marketGridResult.markets)
            }

            is MarketGridHttpError -> {
                MarketGridViewState.Error(marketGridResult.errorCode)
            }

            is MarketGridGenericError -> {
                MarketGridViewState.Error(marketGridResult.error)
            }

            is MarketGridIoError -> {
                MarketGridViewState.Error(marketGridResult.error)
            }
        }
    }
}
