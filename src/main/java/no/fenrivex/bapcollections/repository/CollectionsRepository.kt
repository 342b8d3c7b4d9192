package no.fenrivex.bapcollections.repository

import arrow.core.Either

/** The brand collections of the buyer experience service. */
interface CollectionsRepository {
    suspend fun getCollection(brandId: String, placement: String): Either<Throwable, CollectionResponse>

    suspend fun getCollections(placement: String): Either<Throwable, CollectionsResponse>
}
