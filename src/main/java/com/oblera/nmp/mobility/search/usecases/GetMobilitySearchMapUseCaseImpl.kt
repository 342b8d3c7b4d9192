/*
 * Runs one vehicle search through the repository for the map and wraps the page in a successful
 * server result, delivered as an Rx Maybe.
 */
package com.oblera.nmp.mobility.search.usecases

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import com.oblera.nmp.mobility.search.searchresults.domain.MobilitySearchRepository
import io.reactivex.Maybe
import kotlinx.coroutines.rx2.rxMaybe
import no.ralrizo.search.SearchKey

/** The vehicle search map's search: the search's vehicles (with their highlights, for the map's cards). */
class GetMobilitySearchMapUseCaseImpl(private val repository: MobilitySearchRepository) : GetSearchUseCase {

    override fun execute(searchKey: SearchKey, params: Map<String, List<String>>, bannerStyle: BannerStyle): Maybe<ServerResult> =
        rxMaybe {
            // rxMaybe runs this suspending call on subscription; a repository exception becomes
            // the Maybe's error, not a ServerResult.Error.
            val data = repository.getSearchResults(searchKey, params)
            // Copies the repository data positionally: result, promoted ad, banner cells, interval
            // list, banner config.
            ServerResult.Success(MobilitySearchResultsImpl(data.result, data.promotedResult, data.bannerCells, data.intervalList, data.bannerConfig))
        }
}
