package com.oblera.nmp.foundation.search.list

import com.oblera.nmp.foundation.search.searchresults.BannerCell

/**
 * What a vertical's result list is built from, beside its ads (written from SearchListInput, which implements
 * it): its column count, the foundation's headers and footers, and the banners with the intervals between them.
 */
interface FoundationSearchListInput {
    val columns: Int
    val headers: List<FoundationItemSearchAction.Header>
    val footers: List<FoundationItemSearchAction.Footer>
    val topBanners: List<BannerCell>
    val banners: List<BannerCell>
    val bannerIntervals: List<Int>
}
