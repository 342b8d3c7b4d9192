package no.fenrivex.suggestions.navigation

/** The arguments the long-press page's view model is built from: the long-pressed ad. */
data class LongPressedArgs(val itemId: Long)
