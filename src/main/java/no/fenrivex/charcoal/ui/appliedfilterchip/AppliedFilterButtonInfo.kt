package no.fenrivex.charcoal.ui.appliedfilterchip

/**
 * A tap on an applied filter's tag (written from the AI search's SelectedFilters): the filter, its facet and what the
 * tap asks for: the filter, the filter with its sheet, or its removal.
 */
data class AppliedFilterButtonInfo(
    val filterId: String,
    val filterFacet: String?,
    val clickType: ClickType,
) {
    companion object {
        enum class ClickType { FILTER, FILTER_AND_MODAL, FILTER_REMOVE }
    }
}
