/*
 * Holds the list of autocomplete suggestions parsed from a response body.
 */
package no.fenrivex.bottomsheetfilter.service

data class AutoCompleteResponse(
    val list: List<AutoCompleteSuggestions>
)
