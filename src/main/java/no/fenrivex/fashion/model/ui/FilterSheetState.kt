/*
 * Marks the filter sheet as open or closed.
 */
package no.fenrivex.fashion.model.ui

sealed class FilterSheetState {
    object Open : FilterSheetState()
    object Closed : FilterSheetState()
}
