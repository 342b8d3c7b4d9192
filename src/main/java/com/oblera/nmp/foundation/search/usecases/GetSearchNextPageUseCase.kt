package com.oblera.nmp.foundation.search.usecases

import com.oblera.nmp.foundation.search.data.ServerResult
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

/** A vertical's page after [currentPage] of a search, asked for with the paging parameter of the last page. */
interface GetSearchNextPageUseCase {
    fun execute(
        currentPage: Int,
        pagingParam: String,
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Maybe<ServerResult>
}
