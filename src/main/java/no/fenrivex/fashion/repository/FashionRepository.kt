/*
 * Fetches a placement's fashion response by query params or by collection id, with failures as
 * Either's left value.
 */
package no.fenrivex.fashion.repository

import arrow.core.Either
import no.fenrivex.fashion.model.data.FashionResponse

internal interface FashionRepository {
    suspend fun getFashion(placement: String, params: Map<String, List<String>>): Either<Throwable, FashionResponse>

    suspend fun getFashionById(placement: String, collectionId: String): Either<Throwable, FashionResponse>
}
