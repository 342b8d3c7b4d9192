/*
 * Stand-in for the search-quest client library's result extra (see SearchQuestClient): an attribute
 * that a result carries beside its heading, such as its size, with its values.
 */
package no.ralrizo.search.quest.resultitem.util

data class Extra(val id: String, val values: List<String>? = null)
