/*
 * Loads the market grid by calling MarketGridRepository.getMarketGrid with this use case's class
 * name as its string argument, and returns the result unchanged.
 */
package com.oblera.nmp.frontpage.domain.usecases.marketgrid

import com.oblera.nmp.frontpage.domain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult

class GetMarketGridUseCase(
    private val marketGridRepository: MarketGridRepository,
) {
    suspend fun execute(): MarketGridResult = marketGridRepository.getMarketGrid("GetMarketGridUseCase")
}
