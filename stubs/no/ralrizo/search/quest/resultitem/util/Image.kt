/*
 * Stand-in for the search-quest client library's result image (see SearchQuestClient): where a result's
 * picture is fetched from.
 */
package no.ralrizo.search.quest.resultitem.util

data class Image(val url: String?)
