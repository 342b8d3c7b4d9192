package com.oblera.nmp

import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/** The arguments every vertical's search destination takes; the router picks the vertical by index. */
data class SearchNavigationArguments(
    val searchKey: SearchKey,
    val paramsMap: Map<String, List<String>>,
    val initialSearchHintState: SearchHintState = SearchHintState.GONE,
    val filterIsVisible: Boolean = false,
    val filterAutoShow: Boolean = false,
    val savedSearchId: Long = -1L,
    val showBottomBar: Boolean = true,
)
