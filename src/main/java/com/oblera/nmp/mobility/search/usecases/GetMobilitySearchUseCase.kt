/*
 * Fetches a vehicle search's first page on the given dispatcher (IO by default) and turns success
 * or failure into a ServerResult, so callers need not catch exceptions.
 */
package com.oblera.nmp.mobility.search.usecases

import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import com.oblera.nmp.mobility.search.searchresults.domain.MobilitySearchRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.ralrizo.search.commons.SearchKey

/** A vehicle search's first page, with its promoted ad and banner slots; a failure is a ServerResult.Error. */
class GetMobilitySearchUseCase(
    private val mobilitySearchRepository: MobilitySearchRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * withContext moves the repository call off the caller's thread; the caller still suspends
     * until it finishes.
     */
    suspend fun execute(searchKey: SearchKey, params: Map<String, List<String>>): ServerResult = withContext(dispatcher) {
        try {
            val data = mobilitySearchRepository.getSearchResults(searchKey, params)
            ServerResult.Success(
                MobilitySearchResultsImpl(
                    result = data.result,
                    promotedResult = data.promotedResult,
                    bannerCells = data.bannerCells,
                    intervalList = data.intervalList,
                    bannerConfig = data.bannerConfig,
                ),
            )
        } catch (cancellationException: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of reporting an
            // error; this catch must come before the Exception catch, which would otherwise
            // swallow it.
            throw cancellationException
        } catch (exception: Exception) {
            // Any other exception, such as a failed repository request, becomes an error result
            // rather than propagating.
            ServerResult.Error(exception)
        }
    }
}
