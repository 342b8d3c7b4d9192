package com.oblera.nmp.recommerce.search.container.state

import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import no.ralrizo.search.SearchKey

/** The recommerce result page container's search, which the page keeps in step with its own. */
class RecommerceSearchResultPageContainerState(
    searchKey: SearchKey,
    params: Map<String, List<String>>,
) : SearchResultPageContainerState(searchKey, params)
