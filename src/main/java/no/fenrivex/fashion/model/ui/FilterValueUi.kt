package no.fenrivex.fashion.model.ui

import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi

/** A filter value: the params it selects, the value it adds under them, and whether it is selected. */
data class FilterValueUi(
    val uuid: String,
    val displayName: String,
    val value: String?,
    val selected: Boolean,
    val params: Map<String, List<String>>,
    val link: ExpandLinkUi?,
    val useless: Boolean = false,
    val filterTheme: FilterThemeUi? = null,
) {
    /** The colour a pill of this value shows (a colour filter's value). */
    data class FilterThemeUi(val colourId: String?)
}
