package com.oblera.nmp.recommerce.search.usecases

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

/**
 * Returns the next page of search result with the following parameters:
 * @param currentPage - pagination index
 * @param pagingParam - paging parameter from the last server results
 * @param searchKey - SearchKey of the results shown and the filter to apply
 * @param params - query parameters of the search
 */
class GetSearchNextPageUseCaseImpl(
    private val searchRepository: SearchRepository
) : GetSearchNextPageUseCase {
    /**
     * Each page the repository emits is wrapped as Success; an empty Maybe stays empty and errors
     * pass through map unchanged.
     */
    override fun execute(
        currentPage: Int,
        pagingParam: String,
        searchKey: SearchKey,
        params: Map<String, List<String>>
    ): Maybe<ServerResult> =
        searchRepository.getSearchResultsNextPage(currentPage, pagingParam, searchKey, params)
            .map {
                // A next page carries only the results and banner cells; every other field,
                // including semantic search, is left null or empty here.
                with(it.result) {
                    ServerResult.Success(
                        RecommerceSearchResultsImpl(
                            searchResults = this,
                            null,
                            null,
                            null,
                            bannerCells = it.bannerCells,
                            emptyList(),
                            semanticSearch = null,
                        )
                    )
                }
            }
}
