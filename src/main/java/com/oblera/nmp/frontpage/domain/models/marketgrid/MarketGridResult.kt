package com.oblera.nmp.frontpage.domain.models.marketgrid

/** What a market grid request gives: the markets, or why there are none. */
sealed interface MarketGridResult

data class MarketGridSuccess(
    val experimentVariant: MarketGridExperimentVariant,
    val markets: List<Market>,
) : MarketGridResult

sealed interface MarketGridError : MarketGridResult

data class MarketGridHttpError(val errorCode: String) : MarketGridError

data class MarketGridGenericError(val error: String) : MarketGridError
