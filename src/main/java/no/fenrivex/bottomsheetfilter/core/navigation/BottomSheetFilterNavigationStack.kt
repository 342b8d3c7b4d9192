package no.fenrivex.bottomsheetfilter.core.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The levels open in the filter sheet above its top level: the ids of the filters whose values show, the last on top. */
class BottomSheetFilterNavigationStack {
    private val stackState = MutableStateFlow<List<String>>(emptyList())

    val stack: StateFlow<List<String>> get() = stackState

    fun push(filterId: String) {
        stackState.value = stackState.value + filterId
    }

    /** Closes the top level; false at the top level, where there is none to close. */
    fun pop(): Boolean {
        if (stackState.value.isEmpty()) return false
        stackState.value = stackState.value.dropLast(1)
        return true
    }

    fun clear() {
        stackState.value = emptyList()
    }

    fun isRoot(): Boolean = stackState.value.isEmpty()
}
