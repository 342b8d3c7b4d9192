package no.fenrivex.searchdata

/** Whether a search page shows its "save this search" hint, and whether the search is saved. */
enum class SearchHintState {
    VISIBLE,
    GONE,
    SAVED,
    NOT_IN_USE,
}
