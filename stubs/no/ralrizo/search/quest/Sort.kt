/*
 * Stand-in for the search-quest client library's sort option (see SearchQuestClient): the members
 * the app reads.
 */
package no.ralrizo.search.quest

/** One sort option of a search: its keyword ("sort" parameter value) and the text shown for it. */
data class Sort(val sort: String, val description: String)
