package no.fenrivex.android.favorites

/** Whether a favourites list is being edited, and which of its entries are selected. */
sealed class EditModeState {
    data object Inactive : EditModeState()

    sealed class Active : EditModeState() {
        abstract val selected: List<Long>
    }

    /** Edit mode is on, nothing is picked yet. */
    data object NoSelection : Active() {
        override val selected: List<Long> = emptyList()
    }

    data class WithSelection(override val selected: List<Long>) : Active()
}

/** The edit mode of the given selection: nothing picked is [EditModeState.NoSelection]. */
fun editModeOf(selected: Collection<Long>): EditModeState.Active =
    if (selected.isEmpty()) EditModeState.NoSelection else EditModeState.WithSelection(selected.toList())
