/*
 * Stand-in for the search-quest client library's result label (see SearchQuestClient): a label that a
 * result carries, such as a sale through the platform's own transaction, and its kind.
 */
package no.ralrizo.search.quest.resultitem.util

data class Label(val id: String, val text: String, val type: LabelType? = null)

/** A label's kind: a result cell shows its first PRIMARY label as a badge. */
enum class LabelType { PRIMARY, SECONDARY }
