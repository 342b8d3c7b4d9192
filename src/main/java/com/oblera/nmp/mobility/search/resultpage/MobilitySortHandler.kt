package com.oblera.nmp.mobility.search.resultpage

import com.oblera.nmp.foundation.search.resultpage.SortHandler
import no.ralrizo.search.SearchKey

/** The vehicle result page's sorting: the search's sort parameter takes the picked order; closest first asks for the place. */
class MobilitySortHandler : SortHandler {
    override fun processSortOrder(
        key: String,
        params: Map<String, List<String>>,
        searchKey: SearchKey,
        value: String,
        getLocation: () -> Unit,
        cancelLocationRequest: () -> Unit,
        onLocationFetched: () -> Unit,
    ): Map<String, List<String>> {
        if (value == "CLOSEST") getLocation() else onLocationFetched()
        return params + (key to listOf(value))
    }
}
