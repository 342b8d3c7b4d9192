package com.oblera.nmp.recommerce.search.container.state

import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl

/** The recommerce result page's results, its pages merged, kept while the page's view comes and goes. */
class RecommerceSearchResultStateContainer {
    var results: SearchResults? = null

    /** Whether the results begin with a promoted ad. */
    fun hasPromotedResult(): Boolean = (results as? RecommerceSearchResultsImpl)?.promotedResult != null
}
