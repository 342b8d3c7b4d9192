/*
 * Fetches a later page of search results from the repository and wraps each emitted result in a
 * successful ServerResult holding a MobilitySearchResultsImpl. Since only map is applied to the
 * Maybe, an empty completion or an error from the repository reaches the caller unchanged.
 */
package com.oblera.nmp.mobility.search.usecases

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

class GetSearchNextPageUseCaseImpl(private val searchRepository: SearchRepository) : GetSearchNextPageUseCase {
    override fun execute(
        currentPage: Int,
        pagingParam: String,
        searchKey: SearchKey,
        params: Map<String, List<String>>
    ): Maybe<ServerResult> {
        // Later pages keep only the result list and banner cells; promoted result and banner
        // config are null and the interval list is empty.
        return searchRepository.getSearchResultsNextPage(currentPage, pagingParam, searchKey, params)
            .map { searchResult ->
                ServerResult.Success(
                    MobilitySearchResultsImpl(
                        searchResult.result,
                        null,
                        searchResult.bannerCells,
                        emptyList(),
                        bannerConfig = null
                    )
                )
            }

    }
}
