package com.oblera.nmp.foundation.search.data

import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import no.ralrizo.search.SearchKey

/** The results a search page shows, as each vertical holds them; the classifications come later, from the query classifier. */
interface SearchResults {
    val searchKey: SearchKey
    var classifications: List<Classification>
}
