/*
 * Serves the market grid from an in-memory cache and calls the service only when the cache is
 * missing or holds no markets. getMarketGrid runs under one Mutex, so concurrent callers read and
 * fill the cache one at a time. Before reading, it compares the current login state with the last
 * one seen and drops the cache on any change. fetchAndCacheMarketGrid picks the v6 or v7 endpoint
 * by a feature flag and folds the Either into a MarketGridResult, mapping exceptions to typed
 * errors or handing the DTO to the converter. Only a successful conversion is stored; errors and
 * empty responses leave the cache as it is.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketGridConverter
import com.oblera.nmp.frontpage.domain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridExperimentVariant
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridGenericError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridHttpError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridIoError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess
import java.io.IOException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.fenrivex.android.Feature
import no.fenrivex.authdata.LoginState
import no.fenrivex.kotlinext.isNotNullOrEmpty
import retrofit2.HttpException

private const val TAG = "Frontpage"

internal class MarketGridRepositoryImpl(
    private val marketGridService: MarketGridService,
    private val marketGridConverter: MarketGridConverter,
    private val logger: NmpLogWrapper,
    private val loginState: LoginState,
) : MarketGridRepository {

    /**
     * Guards marketGridCache and cachedLoginState together, so a login check, a cache read and any
     * fetch happen as one step per caller.
     */
    private val mutex = Mutex()
    /**
     * A cached value with an empty markets list counts as a miss in getMarketGrid.
     */
    private var marketGridCache: MarketGridSuccess? = null
    /**
     * Read once at construction, then updated only inside the lock when getMarketGrid sees a
     * different login state.
     */
    private var cachedLoginState: Boolean = loginState.isLoggedIn()

    private fun clearCache() {
        logger.dLocalOnly(TAG, "MarketGridRepositoryImpl::clearCache::clearing cache")
        marketGridCache = null
    }

    override suspend fun getMarketGrid(caller: String): MarketGridResult {
        // isLocked is read outside the lock, so it is only a snapshot for the log line.
        logger.dLocalOnly(TAG, "MarketGridRepositoryImpl::getMarketGrid::mutex is locked: ${mutex.isLocked}, caller: $caller")
        mutex.withLock {
            val currentLoginState = loginState.isLoggedIn()
            // For example, if the cache was filled while logged out (false) and the user is now
            // logged in (true), the old grid is dropped and refetched.
            if (currentLoginState != cachedLoginState) {
                logger.dLocalOnly(TAG, "MarketGridRepositoryImpl::getMarketGrid::login state changed from $cachedLoginState to $currentLoginState, clearing cache")
                clearCache()
                cachedLoginState = currentLoginState
            }
            val cachedResult = marketGridCache
            logger.dLocalOnly(TAG, "MarketGridRepositoryImpl::getMarketGrid:: we have a cache: ${cachedResult != null}, cache is empty: ${cachedResult?.markets?.isEmpty()}")
            // An empty cached list falls through to a new fetch instead of being served.
            if (cachedResult != null && cachedResult.markets.isNotEmpty()) {
                return cachedResult
            }
            // The fetch runs while the lock is held, so a second caller waits and then finds the
            // filled cache rather than sending its own request.
            return fetchAndCacheMarketGrid(caller)
        }
    }

    private suspend fun fetchAndCacheMarketGrid(caller: String): MarketGridResult {
        logger.dLocalOnly(TAG, "MarketGridRepositoryImpl::fetchAndCacheMarketGrid: requesting, caller: $caller")
        // When the flag reports supported, the v6 endpoint is used; otherwise v7.
        val result = if (Feature.FRONTPAGE_MPNB_V7_KILLSWITCH.isSupported()) {
            logger.dLocalOnly(TAG, "MarketGridRepositoryImpl::fetchAndCacheMarketGrid: APIv7 disabled via killswitch, fetching APIv6")
            marketGridService.getMarketsV6()
        } else {
            marketGridService.getMarketsV7()
        }
        // Left carries the request failure and Right the parsed DTO; both branches yield a
        // MarketGridResult.
        return result.fold(
            ifLeft = { exception -> handleMarketGridError(exception) },
            ifRight = { marketGridDto -> handleMarketGridSuccess(marketGridDto, caller) }
        )
    }

    private fun handleMarketGridError(exception: Throwable): MarketGridResult {
        logger.dLocalOnly(TAG, "MarketGridRepositoryImpl::handleMarketGridError")
        logger.e("MarketGridRepositoryImpl", exception)
        // An IOException keeps its toString text, an HttpException keeps only the status code (for
        // example "404"), and anything else uses its message or, if there is none, its simple
        // class name.
        return when (exception) {
            is IOException -> MarketGridIoError(exception.toString())
            is HttpException -> MarketGridHttpError(exception.code().toString())
            else -> MarketGridGenericError(exception.message ?: exception::class.java.simpleName)
        }
    }

    private fun handleMarketGridSuccess(marketGridDto: MarketGridDto?, caller: String): MarketGridResult {
        logger.dLocalOnly(TAG, "MarketGridRepositoryImpl::handleMarketGridSuccess, caller: $caller")
        // A null DTO or a markets field with nothing in it goes to the empty-response branch
        // below.
        return if (marketGridDto != null && marketGridDto.markets.isNotNullOrEmpty()) {
            // Converter exceptions are caught here, so a failed conversion returns an error and
            // leaves the cache untouched.
            runCatching {
                marketGridConverter.convert(marketGridDto.variant, marketGridDto.markets)
            }.fold(
                onSuccess = { convertedGroups ->
                    marketGridCache = convertedGroups
                    convertedGroups
                },
                onFailure = { throwable ->
                    logger.e(
                        this,
                        Exception("handleMarketGridSuccess::marketgrid DTO conversion failed", throwable)
                    )
                    MarketGridGenericError(
                        error = throwable.message ?: "DTO conversion failed"
                    )
                }
            )
        } else {
            val emptyMarketGridException = Exception("MarketGridRepositoryImpl::got an empty success response from marketGridService")
            logger.e(this, emptyMarketGridException)
            // This empty success is not cached, so the next getMarketGrid call fetches again.
            MarketGridSuccess(
                experimentVariant = MarketGridExperimentVariant.EXPANDABLE,
                markets = emptyList()
            )
        }
    }

}
