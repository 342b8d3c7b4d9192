/*
 * Turns each autocomplete response into a UI state: a failed status gives an error, no suggestions
 * gives empty, and otherwise the suggestion texts; a thrown error becomes an error state instead
 * of ending the stream.
 */
package com.oblera.nmp.foundation.search.data

import io.reactivex.Observable
import no.fenrivex.bottomsheetfilter.data.AutoCompleteRepository
import no.fenrivex.bottomsheetfilter.service.AutoCompleteService
import no.fenrivex.ui.components.compose.result.State

/** The autocomplete's suggestions from the search service: empty when it has none, an error when the call fails. */
class DefaultAutoCompleteRepositoryImpl(private val autoCompleteService: AutoCompleteService) : AutoCompleteRepository {
    override fun getAutoCompleteSuggestions(term: String, searchKey: String?): Observable<State<List<String>>> =
        autoCompleteService.getAutoCompleteSuggestions(term, searchKey)
            .map<State<List<String>>> { response ->
                val suggestions = response.body()?.list.orEmpty().map { it.suggest }
                // The status is checked before emptiness, so a failed response with no body is an
                // error and not empty.
                if (!response.isSuccessful) State.Error() else if (suggestions.isEmpty()) State.Empty() else State.Success(suggestions)
            }
            .onErrorReturn { State.Error(it) }
}
