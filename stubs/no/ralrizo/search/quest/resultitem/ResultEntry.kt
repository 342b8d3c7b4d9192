/*
 * Stand-in for the search-quest client library's result item (see SearchQuestClient).
 */
package no.ralrizo.search.quest.resultitem

/** One ad of a search result. */
data class ResultEntry(
    val id: String,
    val heading: String,
    val location: String? = null,
    val price: Int? = null,
    val timestamp: Long? = null,
)
