/*
 * Decides whether the search page opens with its filters already shown.
 */
package com.oblera.nmp.integration.frontpage

import com.oblera.nmp.frontpage.domain.datainterfaces.SearchScreenShowFiltersDecider
import no.ralrizo.search.Index
import no.ralrizo.search.SearchKey

class SearchScreenShowFiltersDeciderImpl : SearchScreenShowFiltersDecider {
    /**
     * The params map is ignored, so any index except BAP returns true and a BAP search never opens
     * filters automatically.
     */
    override fun automaticallyShowFiltersOnSearchPageDestination(
        params: Map<String, List<String>>,
        searchKey: SearchKey,
    ): Boolean = searchKey.index != Index.BAP
}
