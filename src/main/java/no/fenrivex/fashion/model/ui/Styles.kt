package no.fenrivex.fashion.model.ui

import no.fenrivex.fashion.model.StyleContentState

/**
 * A level's style collections: the styles fetched for its hero entries (items, or styleList by the
 * entry's index, null while not fetched), the page shown and the indices whose fetch failed.
 */
data class Styles(
    val items: List<FashionContentUi> = emptyList(),
    val pageIndex: Int = 0,
    val heroEntries: List<FashionItemUi> = emptyList(),
    val styleList: List<FashionContentUi?>? = null,
    val errorIndices: Set<Int> = emptySet(),
) {
    /** The styles page shows its styles when the level has style collections at all. */
    val contentState: StyleContentState
        get() = if (heroEntries.isNotEmpty()) StyleContentState.Results else StyleContentState.Error
}
