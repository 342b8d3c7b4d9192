package no.fenrivex.charcoal.controllers.filter

/** The free-text filter of a search (its query parameter [name]). */
data class TextFilter(val name: String, val displayName: String)
