package no.fenrivex.bottomsheetfilter.domain.usecases

import no.fenrivex.searchdata.lastsearches.SearchHistoryCache

/** Forgets the searches the filter sheet's search field offers from the history. */
class DeleteSearchHistoryUseCase(private val searchHistoryCache: SearchHistoryCache) {
    operator fun invoke() = searchHistoryCache.clear()
}
