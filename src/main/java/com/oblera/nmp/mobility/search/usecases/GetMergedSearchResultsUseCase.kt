/*
 * Combines a newly loaded page with the results already held.
 */
package com.oblera.nmp.mobility.search.usecases

import com.oblera.nmp.foundation.search.data.SearchResults

class GetMergedSearchResultsUseCase {

    operator fun invoke(
        existingResults: SearchResults?,
        newResults: SearchResults?,
    ): SearchResults? {
        if (newResults == null) return null
        // A missing new page returns null, and null or empty existing results skip the merge.
        if (existingResults == null || existingResults.size() == 0) return newResults
        return existingResults.mergeData(newResults)
    }

}
