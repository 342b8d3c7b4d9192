package com.oblera.nmp.foundation.search.list

/**
 * One entry of a result page's compose list (written from its implementations, RecommerceSearchResultItem and
 * FoundationSearchResultItem, and the list view model that keys and spans them): its stable key, and whether it
 * takes the grid's whole line (ads share a line, everything else takes it all).
 */
interface SearchResultItem {
    val key: String
    val isFullSpan: Boolean
        get() = true
}
