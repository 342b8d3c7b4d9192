package no.fenrivex.fashion.model.ui

/** How a filter's values are shown. */
enum class FilterType {
    PILL,
    LIST,
    DYNAMIC_PILL,
    DYNAMIC_LIST,
}
