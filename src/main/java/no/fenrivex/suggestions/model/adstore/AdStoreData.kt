/*
 * Outcome of an ad store lookup: its rows, nothing found, or a failure.
 */
package no.fenrivex.suggestions.model.adstore

import no.fenrivex.suggestions.repository.response.adstore.AdStoreItem

sealed class AdStoreData {
    data class Content(val rows: List<AdStoreItem>) : AdStoreData()
    data object NoContent : AdStoreData()
    data object Error : AdStoreData()
}
