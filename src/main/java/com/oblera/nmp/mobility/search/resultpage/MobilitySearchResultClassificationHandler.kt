/*
 * Tells the shared result-page logic whether a search query must be sent to the query classifier,
 * based on the vertical and the query parameters.
 */
package com.oblera.nmp.mobility.search.resultpage

import com.oblera.nmp.foundation.advertising.searchclassifier.SearchQueryClassifierService
import com.oblera.nmp.foundation.search.resultpage.SearchResultClassificationHandler
import no.ralrizo.search.Vertical

class MobilitySearchResultClassificationHandler(
    override val queryClassifierService: SearchQueryClassifierService
) : SearchResultClassificationHandler {
    // only free-text car or boat searches without a make/model filter need classification
    override fun needsClassification(params: Map<String, List<String>>, vertical: Vertical): Boolean = !when (vertical) {
        // Each branch is true when classification is not needed, and the leading ! inverts it, so
        // verticals other than car and boat give false even when q is present.
        Vertical.CAR -> params.containsKey("make") || params.containsKey("model")
        Vertical.BOAT -> params.containsKey("make")
        else -> true
    } && params.containsKey("q")
}
