package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.foundation.search.data.SearchResults
import io.reactivex.Single
import no.fenrivex.searchdata.SearchHintState

/** Whether a result page shows its hint to save the search. */
interface SearchHintProcessor {
    fun shouldEnableSearchHint(results: SearchResults?): Single<Boolean>

    fun setSearchHintState(hintState: SearchHintState)

    fun updateSearchHintState(newResults: SearchResults?)

    fun handleUpdateSearchHinState(show: Boolean)
}
