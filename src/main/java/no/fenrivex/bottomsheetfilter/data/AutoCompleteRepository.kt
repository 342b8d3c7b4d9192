package no.fenrivex.bottomsheetfilter.data

import com.talvimex.state.State

import io.reactivex.Observable

interface AutoCompleteRepository {
    /**
     * Emits suggestion lists wrapped in State; searchKey may be omitted.
     */
    fun getAutoCompleteSuggestions(
        term: String,
        searchKey: String? = null
    ): Observable<State<List<String>>>
}
