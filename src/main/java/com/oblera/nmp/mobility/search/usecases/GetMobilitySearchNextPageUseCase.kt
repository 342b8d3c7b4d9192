/*
 * Fetches the next page of mobility search results from the repository on the injected dispatcher,
 * which is IO by default, and wraps the outcome as a ServerResult. Any exception from the
 * repository becomes ServerResult.Error, except cancellation, which is rethrown. On success the
 * data is rebuilt into MobilitySearchResultsImpl, keeping results, banner cells and banner config
 * while clearing the promoted result and the interval list.
 */
package com.oblera.nmp.mobility.search.usecases

import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import com.oblera.nmp.mobility.search.searchresults.domain.MobilitySearchRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import no.ralrizo.search.commons.SearchKey

class GetMobilitySearchNextPageUseCase(
    private val mobilitySearchRepository: MobilitySearchRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun execute(
        currentPage: Int,
        pagingParam: String,
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): ServerResult = withContext(dispatcher) {
        // The try/catch sits inside the async block, so a failure comes back as a Result value
        // instead of failing the enclosing scope. The block is awaited at once, so the call still
        // runs in sequence.
        val result = async {
            try {
                Result.success(
                    mobilitySearchRepository.getSearchResultsNextPage(
                        currentPage,
                        pagingParam,
                        searchKey,
                        params,
                    ),
                )
            } catch (cancellationException: CancellationException) {
                // Rethrowing keeps coroutine cancellation working instead of reporting it as a
                // server error.
                throw cancellationException
            } catch (exception: Exception) {
                Result.failure(exception)
            }
        }.await()

        // Next pages carry no promoted ad.
        result.fold(
            onSuccess = { data ->
                ServerResult.Success(
                    MobilitySearchResultsImpl(
                        result = data.result,
                        promotedResult = null,
                        bannerCells = data.bannerCells,
                        intervalList = emptyList(),
                        bannerConfig = data.bannerConfig,
                    ),
                )
            },
            onFailure = { exception ->
                ServerResult.Error(exception)
            },
        )
    }
}
