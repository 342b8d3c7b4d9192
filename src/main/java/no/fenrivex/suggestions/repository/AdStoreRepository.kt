/*
 * Fetches ad store rows for a list of ids, as an Either with the failure on the left.
 */
package no.fenrivex.suggestions.repository

import arrow.core.Either
import no.fenrivex.suggestions.repository.response.adstore.AdStoreResponse

interface AdStoreRepository {
    suspend fun getAdStore(ids: List<String>): Either<Throwable, AdStoreResponse>
}
