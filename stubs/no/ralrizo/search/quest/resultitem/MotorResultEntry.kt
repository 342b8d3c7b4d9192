/*
 * Stand-in for the search-quest client library's vehicle result item (see SearchQuestClient).
 */
package no.ralrizo.search.quest.resultitem

import no.ralrizo.search.quest.resultitem.util.Label

/** One vehicle ad of a search result, with the labels its cell shows. */
data class MotorResultEntry(val id: String, val labels: List<Label> = emptyList())
