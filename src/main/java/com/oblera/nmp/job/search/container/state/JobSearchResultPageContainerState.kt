package com.oblera.nmp.job.search.container.state

import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import no.ralrizo.search.SearchKey

/** The job result page container's search, which the page keeps in step with its own. */
class JobSearchResultPageContainerState(
    searchKey: SearchKey,
    params: Map<String, List<String>>,
) : SearchResultPageContainerState(searchKey, params)
