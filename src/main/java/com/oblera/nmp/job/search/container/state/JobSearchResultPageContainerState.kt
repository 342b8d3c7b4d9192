package com.oblera.nmp.job.search.container.state

import no.ralrizo.search.SearchKey

/** The job result page container's search, which the page keeps in step with its own. */
class JobSearchResultPageContainerState(
    var searchKey: SearchKey,
    var params: Map<String, List<String>>,
)
