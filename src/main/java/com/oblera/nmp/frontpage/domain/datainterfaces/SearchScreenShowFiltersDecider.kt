/*
 * Decides from the search parameters and the search key whether the search page should open with
 * its filters shown.
 */
package com.oblera.nmp.frontpage.domain.datainterfaces

import no.ralrizo.search.SearchKey

interface SearchScreenShowFiltersDecider {
    fun automaticallyShowFiltersOnSearchPageDestination(
        params: Map<String, List<String>>,
        searchKey: SearchKey
    ): Boolean
}
