/*
 * Stand-in for the search-quest client library's result image (see SearchQuestClient): where a result's
 * picture is fetched from, and its size when known.
 */
package no.ralrizo.search.quest.resultitem.util

data class Image(val url: String, val path: String? = null, val height: Int? = null, val width: Int? = null)
