package no.fenrivex.fashion.model

import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FilterSheetState

/** The filter sheet: the collection whose filters it shows, the filters last chosen, whether it is open and its search. */
data class FilterSheet(
    val sheetContent: FashionContentUi,
    val searchSheet: FilterSearchSheet,
    val lastFilterRequest: Map<String, List<String>> = emptyMap(),
    val sheetState: FilterSheetState = FilterSheetState.Closed,
)
