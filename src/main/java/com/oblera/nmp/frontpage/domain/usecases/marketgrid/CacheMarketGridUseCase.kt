/*
 * Fetches the market grid from the repository and reports only the outcome; the returned grid is
 * not kept here. Success is logged locally, HTTP errors go to the error log, and generic or IO
 * errors are sent as critical exceptions.
 */
package com.oblera.nmp.frontpage.domain.usecases.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridGenericError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridHttpError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridIoError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess
import no.fenrivex.android.util.crashes.IAssertUtils

/**
 * Holds no state between calls, so execute can be repeated freely; each call performs one
 * repository request.
 */
class CacheMarketGridUseCase(
    private val marketGridRepository: MarketGridRepository,
    private val assertUtils: IAssertUtils,
    private val logger: NmpLogWrapper
) {

    suspend fun execute() {
        logger.dLocalOnly(TAG, "CacheMarketGridUseCase::execute")

        // The string argument tags the request with this use case's name; the result is consumed
        // only by this when block.
        when (val result = marketGridRepository.getMarketGrid("CacheMarketGridUseCase")) {
            is MarketGridSuccess -> {
                logger.dLocalOnly(TAG, "CacheMarketGridUseCase::marketGrid caching succeeded ")
            }
            is MarketGridHttpError -> {
                // The literal class name is passed here instead of TAG, so this entry is filed
                // under a different tag than the debug lines.
                logger.e(
                    "CacheMarketGridUseCase",
                    Exception("CacheMarketGridUseCase::caching MarketGrid FAILED::HttpError:${result.errorCode}")
                )
            }
            is MarketGridGenericError -> {
                assertUtils.sendCriticalException(
                    Exception("CacheMarketGridUseCase::caching MarketGrid FAILED::${result.error}")
                )
            }
            is MarketGridIoError -> {
                // Unlike the generic branch, the IO error is wrapped as-is with no prefix
                // describing the failed caching.
                assertUtils.sendCriticalException(Exception(result.error))
            }
        }
    }

    companion object {
        private const val TAG = "Frontpage"
    }
}
