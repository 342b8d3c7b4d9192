package no.fenrivex.android.favorites

/** Whether a favourites list is being edited, and which of its entries are selected. */
sealed class EditModeState {
    data object Inactive : EditModeState()
    data class Active(val selected: Set<Long> = emptySet()) : EditModeState()
}
