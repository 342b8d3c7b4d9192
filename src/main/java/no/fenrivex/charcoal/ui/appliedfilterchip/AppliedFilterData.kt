package no.fenrivex.charcoal.ui.appliedfilterchip

/** A filter value that the search has applied, shown as a tag: its label, its filter and whether a tag may remove it. */
data class AppliedFilterData(
    val label: String,
    val filterId: String,
    val isRemovable: Boolean = true,
)
