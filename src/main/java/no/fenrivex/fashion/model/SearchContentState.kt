package no.fenrivex.fashion.model

/** What the search page shows, from before the first query to its results. */
enum class SearchContentState { Initial, Loading, MainError, SearchError, EmptyFiltered, EmptyNoFilters, Results }
