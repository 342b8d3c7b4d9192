package no.fenrivex.fashion.model

/** Whether the styles page has style collections to show. */
enum class StyleContentState { Error, Results }
