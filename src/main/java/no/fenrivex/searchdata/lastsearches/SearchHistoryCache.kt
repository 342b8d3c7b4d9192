/*
 * Contract for an in-memory history of searches, each a search key plus filter parameters, filled
 * from server results or local saves and queried for whether a search was run before.
 */
package no.fenrivex.searchdata.lastsearches

interface SearchHistoryCache {

    data class Search(
        val searchid: String?,
        val searchKey: String?,
        val params: Map<String, List<String>>?
    ) {
        /**
         * Compares only key and params and ignores searchid, so a locally saved search with a null
         * id matches its server copy; two null keys count as equal.
         */
        fun matches(otherSearchKey: String?, otherParams: Map<String, List<String>>?): Boolean {
            return this.searchKey == otherSearchKey && this.params == otherParams
        }
    }

    fun get(): List<Search>

    fun update(lastSearches: List<LastSearch>)

    fun saveSearch(params: Map<String, List<String>>, searchKey: String?)

    fun clear()

    fun isHistoricSearch(searchKey: String?, params: Map<String, List<String>>): Boolean {
        return get().any { it.matches(searchKey, params) }
    }
}
