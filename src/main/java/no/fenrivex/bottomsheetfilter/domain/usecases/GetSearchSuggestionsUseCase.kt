package no.fenrivex.bottomsheetfilter.domain.usecases

import io.reactivex.Observable
import no.fenrivex.bottomsheetfilter.data.AutoCompleteRepository
import no.fenrivex.ui.components.compose.result.State

/** The search terms the autocomplete offers for what the user typed in the filter sheet's search field. */
class GetSearchSuggestionsUseCase(private val autoCompleteRepository: AutoCompleteRepository) {
    operator fun invoke(term: String, searchKey: String?): Observable<State<List<String>>> =
        autoCompleteRepository.getAutoCompleteSuggestions(term, searchKey)
}
