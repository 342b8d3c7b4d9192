package no.fenrivex.charcoal.controllers.selection

/** One query parameter that a selection sets: [key]=[value]. */
data class FilterQuery(val key: String, val value: String)

/** A value the user picked in the filter sheet. */
abstract class FilterSelection(val selectionData: SelectionData) {
    val id: String get() = selectionData.id
    val selectionTitle: String get() = selectionData.title

    /** The top-level filter the selection belongs to (the first of its ancestors). */
    val topLevelId: String get() = selectionData.ancestorIds.firstOrNull() ?: id

    /** The query parameters the selection adds to the search. */
    abstract val queries: List<FilterQuery>
}
