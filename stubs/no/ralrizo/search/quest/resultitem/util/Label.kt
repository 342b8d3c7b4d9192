/*
 * Stand-in for the search-quest client library's result label (see SearchQuestClient): a label that a
 * result carries, such as a sale through the platform's own transaction, and its kind.
 */
package no.ralrizo.search.quest.resultitem.util

data class Label(val id: String, val text: String, val type: LabelType = LabelType.SECONDARY)

/** Whether a label is shown as a result's main badge (a result cell shows its first PRIMARY label as one) or beside its other labels. */
enum class LabelType { PRIMARY, SECONDARY }
