package com.oblera.nmp.foundation.search.actions.hint

import io.reactivex.Observable
import no.fenrivex.searchdata.SearchHintState

/** The result page's hint to save the search: whether it shows, and the taps on save and close. */
interface SearchHintPresenter {
    val searchHintState: Observable<SearchHintState>

    fun onSearchHintSave()

    fun onSearchHintClose()
}
