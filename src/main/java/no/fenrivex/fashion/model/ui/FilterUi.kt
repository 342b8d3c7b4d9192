package no.fenrivex.fashion.model.ui

/** A filter with its values; expanded and order are how the filter sheet shows it. */
data class FilterUi(
    val id: String,
    val name: String,
    val displayName: String,
    val type: FilterType,
    val values: List<FilterValueUi>,
    val expanded: Boolean = false,
    val order: Int = 0,
    val clear: FilterValueUi? = null,
    val searchable: Boolean = false,
) {
    val selectedCount: Int get() = values.count { it.selected }

    val hasFiltered: Boolean get() = selectedCount > 0
}
