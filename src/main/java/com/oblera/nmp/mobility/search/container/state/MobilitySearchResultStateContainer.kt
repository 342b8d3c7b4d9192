package com.oblera.nmp.mobility.search.container.state

import com.oblera.nmp.foundation.search.data.SearchResults

/** The vehicle result page's results, its pages merged, kept while the page's view comes and goes. */
class MobilitySearchResultStateContainer {
    var results: SearchResults? = null
}
