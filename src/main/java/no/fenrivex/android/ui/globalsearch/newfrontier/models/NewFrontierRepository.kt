/*
 * Forwards search-suggestion requests to NewFrontierSearchService and returns its Single as is,
 * with every argument optional and null by default.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.models

import io.reactivex.Single
import no.fenrivex.android.ui.globalsearch.newfrontier.api.NewFrontierResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.NewFrontierSearchService
import no.ralrizo.search.commons.SearchKey

class NewFrontierRepository(private val newFrontierSearchService: NewFrontierSearchService) {

    fun getSearchSuggestions(term: String? = null, where: String? = null, searchKey: SearchKey? = null): Single<NewFrontierResult> {
        // Only searchKey's name is sent, and a null key is passed on as null.
        return newFrontierSearchService.suggest(term = term, searchKey = searchKey?.name, where = where)
    }

}
