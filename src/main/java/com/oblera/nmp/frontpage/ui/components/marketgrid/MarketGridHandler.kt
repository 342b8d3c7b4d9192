/*
 * Supplies the market grid's view state. resolve returns a cold flow that, each time it is
 * collected, runs the use case, maps the result, and emits it once wrapped as MarketGrid state.
 * The component and login flag are not read.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.usecases.marketgrid.GetMarketGridUseCase
import com.oblera.nmp.frontpage.ui.ComponentViewState
import com.oblera.nmp.frontpage.ui.components.ComponentHandler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class MarketGridHandler(
    private val getMarketGridUseCase: GetMarketGridUseCase,
    private val marketGridViewStateMapper: MarketGridViewStateMapper,
) : ComponentHandler {
    override fun resolve(
        component: FrontpageComponent,
        isLoggedIn: Boolean,
    ): Flow<ComponentViewState> = flow {
        // Because the flow builder is cold, execute is called again on every new collection rather
        // than cached.
        emit(
            marketGridViewStateMapper.map(
                marketGridResult = getMarketGridUseCase.execute(),
            ).let {
                ComponentViewState.MarketGrid(
                    state = it,
                )
            },
        )
    }
}
