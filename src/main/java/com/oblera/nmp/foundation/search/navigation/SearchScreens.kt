/*
 * Declares the two search destinations. GlobalSearch can be built with no arguments, while
 * SearchList needs its parameters and search key.
 */
package com.oblera.nmp.foundation.search.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/** The search screens every vertical opens; the router picks the vertical by the key's index. */
sealed interface SearchScreens : NavigationDestination {
    data class GlobalSearch(val searchKey: SearchKey? = null, val searchHint: String? = null) : SearchScreens

    /**
     * By default there is no saved search, the hint is GONE, the filter is hidden and not
     * auto-shown, and the bottom bar is shown.
     */
    data class SearchList(
        val params: Map<String, List<String>>,
        val searchKey: SearchKey,
        val savedSearchId: Long? = null,
        val initialSearchHintState: SearchHintState = SearchHintState.GONE,
        val filterIsVisible: Boolean = false,
        val filterAutoShow: Boolean = false,
        val showBottomBar: Boolean = true,
    ) : SearchScreens
}
