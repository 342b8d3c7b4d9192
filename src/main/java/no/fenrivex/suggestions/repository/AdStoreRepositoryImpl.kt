/*
 * Passes ad-store lookups for a list of ids straight to AdStoreService and returns its Either of
 * failure or response unchanged.
 */
package no.fenrivex.suggestions.repository

import arrow.core.Either
import no.fenrivex.suggestions.repository.api.AdStoreService
import no.fenrivex.suggestions.repository.response.adstore.AdStoreResponse

class AdStoreRepositoryImpl(private val adStoreService: AdStoreService) : AdStoreRepository {
    override suspend fun getAdStore(ids: List<String>): Either<Throwable, AdStoreResponse> =
        adStoreService.getAdStore(ids = ids)
}
