/*
 * Models a bottom sheet as exactly Closed or Open, allowing exhaustive when checks.
 */
package no.fenrivex.fashion.model.ui

sealed class BottomSheetState {
    object Closed : BottomSheetState()
    object Open : BottomSheetState()
}
