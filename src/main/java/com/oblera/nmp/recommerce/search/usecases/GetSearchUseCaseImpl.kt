package com.oblera.nmp.recommerce.search.usecases

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.recommerce.search.refurbishedelectronics.RefurbishedElectronicsService
import io.reactivex.Maybe
import no.fenrivex.authdata.SpidInfo
import no.ralrizo.search.SearchKey

/**
 * A recommerce search's first page with its promoted ad and banners (the search map's pager asks it for a pin's ads).
 * recommerceSearchModule hands it the refurbished electronics feed, the user and the experiments (and, on the result
 * page, a flag), which it does not read yet.
 */
@Suppress("unused", "UNUSED_PARAMETER")
class GetSearchUseCaseImpl(
    private val searchRepository: SearchRepository,
    refurbishedElectronicsService: RefurbishedElectronicsService,
    spidInfo: SpidInfo,
    amplitudeUseCase: AmplitudeUseCase,
    flag: Boolean = true,
) : GetSearchUseCase {
    override fun execute(searchKey: SearchKey, params: Map<String, List<String>>, bannerStyle: BannerStyle): Maybe<ServerResult> =
        searchRepository.getSearchResults(searchKey, params, bannerStyle).map<ServerResult> {
            ServerResult.Success(
                RecommerceSearchResultsImpl(it.result, it.promotedResult, null, null, it.bannerCells, it.intervalList, semanticSearch = null),
            )
        }
}
