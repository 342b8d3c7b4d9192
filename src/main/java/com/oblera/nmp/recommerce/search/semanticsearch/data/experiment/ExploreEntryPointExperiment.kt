package com.oblera.nmp.recommerce.search.semanticsearch.data.experiment

/**
 * The variants of the AI search's entry point on the recommerce result page (written from its callers, the result
 * page's view and action helper): none (CONTROL), a button by the search field, a button before the filter tags, or
 * a card at the top of the results.
 */
enum class ExploreEntryPointExperiment {
    CONTROL,
    BY_SEARCH_FIELD,
    BY_FILTER_BUTTON,
    TOP_OF_SEARCH_RESULTS,
}
