/*
 * Decides whether a search query goes to the classifier: only in the BAP vertical, and only when
 * free text q is set but no category, sub_category or product_category filter is.
 */
package com.oblera.nmp.recommerce.search.results

import com.oblera.nmp.foundation.advertising.searchclassifier.SearchQueryClassifierService
import com.oblera.nmp.foundation.search.resultpage.SearchResultClassificationHandler
import no.ralrizo.search.Vertical

class RecommerceSearchResultClassificationHandler(
    override val queryClassifierService: SearchQueryClassifierService
) : SearchResultClassificationHandler {

    override fun needsClassification(
        params: Map<String, List<String>>,
        vertical: Vertical
    ): Boolean {
        // Every other vertical returns false.
        return when (vertical) {
            Vertical.BAP -> {
                !params.containsKey("category") &&
                        !params.containsKey("sub_category") &&
                        !params.containsKey("product_category") &&
                        params.containsKey("q")
            }
            else -> false
        }
    }

}
