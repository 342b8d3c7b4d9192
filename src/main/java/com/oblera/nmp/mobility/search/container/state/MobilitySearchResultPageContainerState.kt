package com.oblera.nmp.mobility.search.container.state

import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import no.ralrizo.search.SearchKey

/** The vehicle result page container's search, which the page keeps in step with its own. */
class MobilitySearchResultPageContainerState(
    searchKey: SearchKey,
    params: Map<String, List<String>>,
) : SearchResultPageContainerState(searchKey, params)
