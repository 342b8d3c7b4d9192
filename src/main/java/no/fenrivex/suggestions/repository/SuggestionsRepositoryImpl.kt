/*
 * Forwards suggestion requests to SuggestionsService without changing arguments or results. The
 * item-specific call sends itemId and placement, while the general call sends only placement.
 * Neither call passes client, so the service's default value applies.
 */
package no.fenrivex.suggestions.repository

import arrow.core.Either
import no.fenrivex.suggestions.repository.api.SuggestionsService
import no.fenrivex.suggestions.repository.response.suggestions.SuggestionsResponse

class SuggestionsRepositoryImpl(private val suggestionsService: SuggestionsService) :
    SuggestionsRepository {
    override suspend fun getAdSuggestions(
        itemId: Int,
        placement: String
    ): Either<Throwable, SuggestionsResponse> =
        suggestionsService.getAdSuggestions(itemId = itemId, placement = placement)

    override suspend fun getSuggestions(placement: String): Either<Throwable, SuggestionsResponse> =
        suggestionsService.getSuggestions(placement = placement)
}
