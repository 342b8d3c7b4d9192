package no.fenrivex.fashion.model

import no.fenrivex.fashion.model.ui.FashionContentUi

/** The search within one filter's values (filterId) of the filter sheet. */
data class FilterSearchSheet(
    val sheetContent: FashionContentUi,
    val open: Boolean = false,
    val searchFilterId: String? = null,
)
