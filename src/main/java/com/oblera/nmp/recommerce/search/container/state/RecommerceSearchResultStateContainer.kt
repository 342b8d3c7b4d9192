package com.oblera.nmp.recommerce.search.container.state

import com.oblera.nmp.foundation.search.data.SearchResults

/** The recommerce result page's results, its pages merged, kept while the page's view comes and goes. */
class RecommerceSearchResultStateContainer {
    var results: SearchResults? = null
}
