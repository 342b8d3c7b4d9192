/*
 * Runs a first-page job search through the repository and wraps the outcome in a Kotlin Result.
 * The Rx request is subscribed on the IO scheduler and awaited from the calling coroutine. A
 * returned value is combined with its promoted results and banner data into SearchResultData
 * marked as the first page. An empty completion and any thrown exception both become failures
 * carrying a SearchError, so errors arrive in the return value instead of being thrown.
 */
package com.oblera.nmp.job.search.newsearch.domain.usecases

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.job.search.newsearch.domain.model.JobSearchResults
import com.oblera.nmp.job.search.newsearch.domain.model.SearchError
import com.oblera.nmp.job.search.newsearch.domain.model.SearchResultData
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.ralrizo.search.commons.SearchKey

class GetSearchResultsUseCase(
    private val searchRepository: SearchRepository,
) {
    suspend operator fun invoke(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Result<SearchResultData> =
        try {
            // A null here means the source completed without emitting a value.
            val result =
                searchRepository
                    .getSearchResults(searchKey, params)
                    .subscribeOn(Schedulers.io())
                    .awaitSingleOrNull()

            if (result != null) {
                val jobSearchResults =
                    JobSearchResults.from(
                        searchResults = result.result,
                        promotedResults = result.promotedResult,
                        bannerCells = result.bannerCells,
                        bannerConfig = result.bannerConfig,
                    )
                Result.success(
                    SearchResultData.from(
                        jobSearchResults = jobSearchResults,
                        isFirstPage = true,
                    ),
                )
            } else {
                // The search key's string form records which search came back empty.
                Result.failure(SearchError.NoResultsError(searchKey.toString()))
            }
        } catch (e: Exception) {
            Result.failure(SearchError.from(e))
        }
}
