/*
 * Holds the search parameter key used for colour.
 */
@file:JvmName("ColorSuggestionsUseCaseKt")

package no.fenrivex.bap.usecase.suggestions

const val SEARCH_COLOUR_KEY = "colour"
