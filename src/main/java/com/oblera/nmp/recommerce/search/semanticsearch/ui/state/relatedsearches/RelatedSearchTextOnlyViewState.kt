package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches

/**
 * The related searches of a query as plain words (written from the AI search's screens and its result mapper):
 * [id] names the section, [suggestions] the searches offered, [bannerText] an optional line above them.
 */
data class RelatedSearchTextOnlyViewState(
    val id: String = "",
    val suggestions: List<String> = emptyList(),
    val bannerText: String? = null,
) {
    /** The section shows only with searches to offer. */
    val showSection: Boolean get() = suggestions.isNotEmpty()
}
