/*
 * Stand-in for the search-quest client library's result extra (see SearchQuestClient): further lines of
 * text that a result carries under its heading.
 */
package no.ralrizo.search.quest.resultitem.util

data class Extra(val values: List<String>)
