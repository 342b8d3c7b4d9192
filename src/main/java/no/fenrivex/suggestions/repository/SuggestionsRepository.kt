/*
 * Fetches suggestions for a placement, either for one item's id or without one; both return an
 * Either with the failure on the left.
 */
package no.fenrivex.suggestions.repository

import arrow.core.Either
import no.fenrivex.suggestions.repository.response.suggestions.SuggestionsResponse

interface SuggestionsRepository {
    suspend fun getAdSuggestions(itemId: Int, placement: String): Either<Throwable, SuggestionsResponse>

    suspend fun getSuggestions(placement: String): Either<Throwable, SuggestionsResponse>
}
