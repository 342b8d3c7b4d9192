package no.fenrivex.bottomsheetfilter.domain.usecases

import no.fenrivex.authdata.LoginState
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.ralrizo.search.SearchKey

/** Keeps a search that a result page shows in the search history. */
interface SaveSearchHistoryUseCase {
    operator fun invoke(searchKey: SearchKey, params: Map<String, List<String>>)
}

/** Keeps the signed-in user's searches in [searchHistoryCache], as the server keeps their last searches; a signed-out user's are not kept. */
class SaveSearchHistoryUseCaseImpl(
    private val searchHistoryCache: SearchHistoryCache,
    private val loginState: LoginState,
) : SaveSearchHistoryUseCase {
    override fun invoke(searchKey: SearchKey, params: Map<String, List<String>>) {
        if (loginState.isLoggedIn) searchHistoryCache.saveSearch(params, searchKey.toString())
    }
}
