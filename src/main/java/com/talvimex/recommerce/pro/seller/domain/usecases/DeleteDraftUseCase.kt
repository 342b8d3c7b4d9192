/*
 * Contract for removing one draft by its id, called like a plain function.
 */
package com.talvimex.recommerce.pro.seller.domain.usecases

import arrow.core.Either

interface DeleteDraftUseCase {
    suspend operator fun invoke(id: String): Either<Throwable, Unit>
}
