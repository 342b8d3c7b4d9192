/*
 * Stand-in for the search-quest client library's filter model (see SearchQuestClient): a filter of
 * a search result with its values and their hit counts.
 */
package no.ralrizo.search.quest.filter

data class Filter(
    val name: String,
    val title: String,
    val items: List<FilterItem> = emptyList(),
)

/** One value of a filter: what it shows, the query value it sets, and how many ads it matches. */
data class FilterItem(
    val title: String,
    val value: String,
    val hits: Int = 0,
    val name: String? = null,
)
