/*
 * Suspending market grid fetch whose caller argument is an empty string when omitted.
 */
package com.oblera.nmp.frontpage.domain.datainterfaces

import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult

interface MarketGridRepository {
    suspend fun getMarketGrid(caller: String = ""): MarketGridResult
}
