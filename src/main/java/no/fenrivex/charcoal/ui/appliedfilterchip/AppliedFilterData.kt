package no.fenrivex.charcoal.ui.appliedfilterchip

/**
 * A filter value that the search has applied, shown as a tag: its label, its filter, whether a tag may remove it
 * and the facet it narrows (the AI search's tags hand it on when tapped).
 */
data class AppliedFilterData(
    val label: String,
    val filterId: String,
    val isRemovable: Boolean = true,
    val filterFacet: String? = null,
)
