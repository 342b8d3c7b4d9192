/*
 * Immutable state for the filter sheet: optional searched filter id, search toggle, and sheet open
 * or closed.
 */
package no.fenrivex.fashion.model

import no.fenrivex.fashion.model.ui.BottomSheetState

data class FilterSheetState(
        val searchFilterId: String? = null,
        val openFilterSearch: Boolean = false,
        val bottomSheetState: BottomSheetState = BottomSheetState.Closed,
)
