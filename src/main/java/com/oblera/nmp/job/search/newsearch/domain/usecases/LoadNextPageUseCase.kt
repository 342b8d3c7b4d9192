/*
 * Fetches the page of job search results that follows currentPage, passing the paging parameter
 * through to the repository. It uses the same IO scheduling and Result wrapping as the first-page
 * search. Promoted results are always left out, so only the first-page search supplies them, and
 * the output is flagged as not the first page. A source that completes without a value is treated
 * as the end of results and returned as a NoResultsError failure.
 */
package com.oblera.nmp.job.search.newsearch.domain.usecases

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.job.search.newsearch.domain.model.JobSearchResults
import com.oblera.nmp.job.search.newsearch.domain.model.SearchError
import com.oblera.nmp.job.search.newsearch.domain.model.SearchResultData
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.ralrizo.search.commons.SearchKey

class LoadNextPageUseCase(
    private val searchRepository: SearchRepository,
) {
    suspend operator fun invoke(
        currentPage: Int,
        pagingParam: String,
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Result<SearchResultData> =
        try {
            // subscribeOn moves the repository request onto the IO scheduler, while the await
            // suspends the calling coroutine instead of blocking it.
            val result =
                searchRepository
                    .getSearchResultsNextPage(
                        currentPage = currentPage,
                        pagingParam = pagingParam,
                        searchKey = searchKey,
                        params = params,
                    ).subscribeOn(Schedulers.io())
                    .awaitSingleOrNull()

            if (result != null) {
                val jobSearchResults =
                    JobSearchResults.from(
                        searchResults = result.result,
                        promotedResults = null,
                        bannerCells = result.bannerCells,
                        bannerConfig = result.bannerConfig,
                    )
                Result.success(
                    SearchResultData.from(
                        jobSearchResults = jobSearchResults,
                        isFirstPage = false,
                    ),
                )
            } else {
                // End of results - return a failure
                Result.failure(SearchError.NoResultsError("End of results"))
            }
        } catch (e: Exception) {
            // Exceptions from the request or from building the results end up here, so callers
            // receive a failed Result rather than a thrown Exception.
            Result.failure(SearchError.from(e))
        }
}
