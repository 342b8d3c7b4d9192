package no.fenrivex.charcoal.controllers.selection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The filter sheet's selections: those picked and waiting ([selectionAdded]) and those applied to the search
 * ([applyAwaitingSelections]); a selection replaces the one of the same id.
 */
class FilterSelections {
    private val awaiting = mutableListOf<FilterSelection>()
    private val appliedState = MutableStateFlow<List<FilterSelection>>(emptyList())

    val applied: StateFlow<List<FilterSelection>> get() = appliedState

    fun selectionAdded(selection: FilterSelection) {
        awaiting.removeAll { it.id == selection.id }
        awaiting += selection
    }

    fun applyAwaitingSelections() {
        appliedState.value = appliedState.value.filterNot { applied -> awaiting.any { it.id == applied.id } } + awaiting
        awaiting.clear()
    }

    fun removeSelection(selectionId: String) {
        awaiting.removeAll { it.id == selectionId }
        appliedState.value = appliedState.value.filterNot { it.id == selectionId }
    }

    fun isSelected(selectionId: String): Boolean = appliedState.value.any { it.id == selectionId }

    /** The query parameters the applied selections set, by key. */
    fun queryParams(): Map<String, List<String>> =
        appliedState.value.flatMap { it.queries }.groupBy({ it.key }, { it.value })
}
