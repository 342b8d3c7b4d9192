/*
 * Holds the search history as a single list that each write replaces wholesale, with every method
 * synchronized so readers get a consistent snapshot.
 */
package no.fenrivex.searchdata.lastsearches

class SearchHistoryCacheImpl : SearchHistoryCache {

    @Volatile
    private var searches: List<SearchHistoryCache.Search> = emptyList()

    @Synchronized
    override fun get(): List<SearchHistoryCache.Search> {
        return searches
    }

    @Synchronized
    override fun update(lastSearches: List<LastSearch>) {
        // Keeps the final 10 entries of the server list, in their order, and drops any earlier
        // ones.
        searches = lastSearches.takeLast(10).map { createSearch(it) }
    }

    @Synchronized
    override fun saveSearch(params: Map<String, List<String>>, searchKey: String?) {
        // Puts the new search first, removes any older entry it matches so it appears only once,
        // then caps the list at 10; for example, with 10 distinct entries a new one pushes out the
        // last.
        val newSearches: List<SearchHistoryCache.Search> =
            listOf(SearchHistoryCache.Search(searchid = null, searchKey = searchKey, params = params))
                .plus(searches.filterNot { it.matches(searchKey, params) })
                .take(10)

        searches = newSearches
    }

    @Synchronized
    override fun clear() {
        searches = mutableListOf()
    }

    private fun createSearch(it: LastSearch): SearchHistoryCache.Search {
        return SearchHistoryCache.Search(searchid = it.id, searchKey = it.searchKey, params = it.params)
    }
}
