package no.fenrivex.searchdata

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchQuestClient
import no.ralrizo.search.quest.SearchResult
import org.koin.core.scope.Scope

/** The app's door to the search service: a page of results, or the filters of a search with their counts. */
class SearchQuestService(private val searchQuestClient: SearchQuestClient) {

    /** Runs on the io scheduler; a failed call ends the Single with its error. */
    fun getSearchResults(searchKey: SearchKey, params: Map<String, List<String>>): Single<SearchResult> =
        Single.fromCallable { searchQuestClient.search(searchKey, params) }.subscribeOn(Schedulers.io())

    /** The same search, read for its filters and hit counts. */
    fun getFilters(searchKey: SearchKey, params: Map<String, List<String>>): Single<SearchResult> =
        getSearchResults(searchKey, params)
}

/** The gw client's interceptors already carry the login, so the search client adds no token of its own. */
internal fun Scope.searchQuestClientTokenProvider(): () -> String? = { null }
