/*
 * Stand-in for the search-quest client library's result doc type (see SearchQuestClient): a doc of a
 * search page, as the search gives it (MotorResultEntry) or as the app has completed it.
 */
package no.ralrizo.search.quest.resultitem

/** One doc of a search page: the ad it describes. */
interface ResultDoc {
    val id: String
}
