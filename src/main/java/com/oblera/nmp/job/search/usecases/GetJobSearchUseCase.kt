package com.oblera.nmp.job.search.usecases

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.job.search.newsearch.domain.model.JobSearchResults
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

/** The legacy job result page's first page of a search: its job ads with the promoted ad and the banners. */
class GetJobSearchUseCase(private val searchRepository: SearchRepository) : GetSearchUseCase {
    override fun execute(searchKey: SearchKey, params: Map<String, List<String>>, bannerStyle: BannerStyle): Maybe<ServerResult> =
        searchRepository.getSearchResults(searchKey, params, bannerStyle).map<ServerResult> {
            ServerResult.Success(JobSearchResults.from(it.result, it.promotedResult, it.bannerCells, it.bannerConfig))
        }
}

/** The legacy job result page's next page; a page without ads ends the list. */
class GetJobSearchNextPageUseCase(private val searchRepository: SearchRepository) : GetSearchNextPageUseCase {
    override fun execute(currentPage: Int, pagingParam: String, searchKey: SearchKey, params: Map<String, List<String>>): Maybe<ServerResult> =
        searchRepository.getSearchResultsNextPage(currentPage, pagingParam, searchKey, params).map {
            if (it.result.ads.isEmpty()) {
                ServerResult.NoContent
            } else {
                ServerResult.Success(JobSearchResults.from(it.result, null, it.bannerCells, it.bannerConfig))
            }
        }
}
