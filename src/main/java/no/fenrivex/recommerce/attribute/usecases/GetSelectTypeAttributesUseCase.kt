/*
 * Loads an item's select attributes by id, as a failure or a result.
 */
package no.fenrivex.recommerce.attribute.usecases

import arrow.core.Either
import no.fenrivex.recommerce.attribute.models.AttributesResult

interface GetSelectTypeAttributesUseCase {
    suspend fun get(itemId: Long): Either<Throwable, AttributesResult>
}
