/*
 * Implements CollectionsRepository by passing each call straight to CollectionsService, so
 * failures come back as the service's Either.Left without being wrapped, retried or logged.
 */
package no.fenrivex.bapcollections.repository

import arrow.core.Either
import no.fenrivex.bapcollections.repository.service.CollectionsService

class CollectionsRepositoryImpl(
    private val collectionsService: CollectionsService,
) : CollectionsRepository {
    override suspend fun getCollection(brandId: String, placement: String): Either<Throwable, CollectionResponse> {
        // Placement is passed by name because client sits between brandId and placement in the
        // service signature, so client keeps its default value.
        return collectionsService.getCollection(brandId, placement = placement)
    }

    override suspend fun getCollections(placement: String): Either<Throwable, CollectionsResponse> {
        return collectionsService.getCollections(placement = placement)
    }
}
