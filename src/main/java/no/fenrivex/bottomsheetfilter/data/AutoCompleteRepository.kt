/*
 * Contract for fetching autocomplete suggestions for a term, optionally scoped by a search key, as
 * a stream of loading states.
 */
package no.fenrivex.bottomsheetfilter.data

import no.fenrivex.ui.components.compose.result.State

import io.reactivex.Observable

interface AutoCompleteRepository {
    fun getAutoCompleteSuggestions(
        term: String,
        searchKey: String? = null
    ): Observable<State<List<String>>>
}
