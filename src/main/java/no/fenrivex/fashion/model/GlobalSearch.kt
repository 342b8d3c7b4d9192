package no.fenrivex.fashion.model

import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.SearchUi
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.suggestions.model.suggestions.AdItem

/**
 * The hub's search: the loaded collection's search (search), the one queries are sent within
 * (baseSearch), its last result and the filters chosen on it.
 */
data class GlobalSearch(
    val search: SearchUi,
    val searchResult: FashionContentUi,
    val baseSearch: SearchUi = search,
    val hasQueried: Boolean = false,
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val searchFilterRequest: Map<String, List<String>> = emptyMap(),
) {
    val hasSearchError: Boolean get() = hasError

    /** The listings of the result's feeds, as the search page's grid shows them. */
    val feedItems: List<AdItem> get() = searchResult.sections.filterIsInstance<SectionUi.Feed>().flatMap { it.items }

    /** What the search page shows: nothing before a query, then its loading, error, empty result (with or without filters) or results. */
    val contentState: SearchContentState
        get() = when {
            !hasQueried -> SearchContentState.Initial
            isLoading -> SearchContentState.Loading
            hasError -> SearchContentState.SearchError
            searchResult.hasListings() -> SearchContentState.Results
            searchFilterRequest.isNotEmpty() -> SearchContentState.EmptyFiltered
            else -> SearchContentState.EmptyNoFilters
        }
}
