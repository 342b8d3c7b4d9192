/*
 * Stand-in for the search-quest client library's vehicle result item (see SearchQuestClient).
 */
package no.ralrizo.search.quest.resultitem

import no.ralrizo.search.quest.resultitem.util.Label

/** One vehicle ad of a search result, with the labels and awards its cell shows. */
data class MotorResultEntry(
    val id: String,
    val labels: List<Label> = emptyList(),
    /** The years in which the car's model was the used car of the year. */
    val usedCarOfTheYear: List<Int>? = null,
)
