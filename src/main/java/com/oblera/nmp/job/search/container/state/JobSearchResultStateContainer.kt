package com.oblera.nmp.job.search.container.state

import com.oblera.nmp.foundation.search.data.SearchResults

/** The job result page's results, its pages merged, kept while the page's view comes and goes. */
class JobSearchResultStateContainer {
    var results: SearchResults? = null
}
