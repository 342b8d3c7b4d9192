package com.oblera.nmp.foundation.search.resultpage

import no.ralrizo.search.commons.SearchKey

/** A vertical's sorting of its result page: the new search parameters for a picked sort order. */
interface SortHandler {
    /**
     * The parameters of [params] sorted by [value] of the sort parameter [key]. A sort by distance
     * asks for the location through [getLocation] (or gives up through [cancelLocationRequest]) and
     * runs [onLocationFetched] once it is had.
     */
    fun processSortOrder(
        key: String,
        params: Map<String, List<String>>,
        searchKey: SearchKey,
        value: String,
        getLocation: () -> Unit,
        cancelLocationRequest: () -> Unit,
        onLocationFetched: () -> Unit,
    ): Map<String, List<String>>
}
