/*
 * Runs the first search for a key, filter params and banner style, and wraps each repository
 * result in a successful ServerResult holding a MobilitySearchResultsImpl. Only map is applied, so
 * empty completions and errors from the repository pass through the Maybe untouched.
 */
package com.oblera.nmp.mobility.search.usecases

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

class GetSearchUseCaseImpl(private val searchRepository: SearchRepository) : GetSearchUseCase {

    override fun execute(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        bannerStyle: BannerStyle
    ): Maybe<ServerResult> {
        // Unlike the next-page use case, this keeps the promoted result, interval list and banner
        // config as well as the results and banner cells.
        return searchRepository.getSearchResults(searchKey, params, bannerStyle)
            .map { searchResult ->
                ServerResult.Success(
                    MobilitySearchResultsImpl(
                        searchResult.result,
                        searchResult.promotedResult,
                        searchResult.bannerCells,
                        searchResult.intervalList,
                        bannerConfig = searchResult.bannerConfig
                    )
                )
            }
    }

}
