/*
 * Turns the search service's Rx call into a suspend call: the implementation awaits the Single,
 * and Either.catch wraps an error thrown by the call as Left, so callers branch on an Either
 * instead of catching.
 */
package no.fenrivex.searchdata

import arrow.core.Either
import kotlinx.coroutines.rx2.await
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

interface SearchQuestRepository {
    /** One page of the search; a failure comes back as Left. */
    suspend fun getProfileOrSearch(searchKey: SearchKey, params: Map<String, List<String>>): Either<Throwable, SearchResult>
}

class SearchQuestRepositoryImpl(private val searchQuestService: SearchQuestService) : SearchQuestRepository {
    override suspend fun getProfileOrSearch(searchKey: SearchKey, params: Map<String, List<String>>): Either<Throwable, SearchResult> =
        Either.catch { searchQuestService.getSearchResults(searchKey, params).await() }
}
