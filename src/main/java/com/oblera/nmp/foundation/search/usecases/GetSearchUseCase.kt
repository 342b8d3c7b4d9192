package com.oblera.nmp.foundation.search.usecases

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.data.ServerResult
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

/** A vertical's first page of a search, with its banners laid out in [bannerStyle]. */
interface GetSearchUseCase {
    fun execute(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        bannerStyle: BannerStyle = BannerStyle.LIST,
    ): Maybe<ServerResult>
}
