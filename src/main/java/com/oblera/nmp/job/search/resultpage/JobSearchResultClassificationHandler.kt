/*
 * Tells the shared search result page whether a job query needs the classifier service it is built
 * with.
 */
package com.oblera.nmp.job.search.resultpage

import com.oblera.nmp.foundation.advertising.searchclassifier.SearchQueryClassifierService
import com.oblera.nmp.foundation.search.resultpage.SearchResultClassificationHandler
import no.ralrizo.search.Vertical

class JobSearchResultClassificationHandler(
    override val queryClassifierService: SearchQueryClassifierService
) : SearchResultClassificationHandler {
    override fun needsClassification(
        params: Map<String, List<String>>,
        vertical: Vertical
    ): Boolean {
        // Only free text without a chosen occupation qualifies: {q} gives true, while {q,
        // occupation} or no q gives false; the vertical is unused.
        return !params.containsKey("occupation") && params.containsKey("q")
    }
}
