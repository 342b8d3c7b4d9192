/*
 * Holds whether the filter sheet shows, false at first; show and hide set the flow, and collectors
 * see each change.
 */
package no.fenrivex.bottomsheetfilter.wrapper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether a search's filter sheet shows. */
class BottomFilterState {
    private val shownState = MutableStateFlow(false)

    val isShown: StateFlow<Boolean> get() = shownState

    fun show() {
        shownState.value = true
    }

    fun hide() {
        shownState.value = false
    }
}
