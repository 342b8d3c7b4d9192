/*
 * Serves fashion collection responses by delegating to FashionService. A filtered request first
 * turns the placement and params into a URL, while a lookup by id passes the id and placement
 * straight to the service.
 */
package no.fenrivex.fashion.repository

import arrow.core.Either
import no.fenrivex.fashion.model.data.FashionResponse

internal class FashionRepositoryImpl(
    private val fashionService: FashionService,
) : FashionRepository {

    override suspend fun getFashion(
        placement: String,
        params: Map<String, List<String>>,
    ): Either<Throwable, FashionResponse> {
        val url = params.buildCollectionsUrl(placement = placement)
        return fashionService.getFashion(url)
    }

    override suspend fun getFashionById(
        placement: String,
        collectionId: String,
    ): Either<Throwable, FashionResponse> {
        return fashionService.getFashionById(collectionId = collectionId, placement = placement)
    }
}
