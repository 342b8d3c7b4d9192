package no.fenrivex.android.ui.globalsearch

/** What the global search shows: suggestions while the user types, or all results for a term. */
enum class SearchView { SUGGESTION, RESULTS }
