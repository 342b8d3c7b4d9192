/*
 * Contract for loading suggestion data, optionally scoped to one item.
 */
package no.fenrivex.suggestions.usecase

import no.fenrivex.suggestions.model.suggestions.SuggestionsData

interface SuggestionsUseCase {
    suspend fun getAds(itemId: Int? = null): SuggestionsData
}
