/*
 * Stand-in for the search-quest client library's recommerce (BAP) result item (see SearchQuestClient):
 * in this stand-in each result entry carries the recommerce members (ad id, image, labels, extras).
 */
package no.ralrizo.search.quest.resultitem

typealias BapResultEntry = ResultEntry
