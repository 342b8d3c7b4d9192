/*
 * Contract for loading the seller's drafts, called like a function, with any failure carried as a
 * Left Throwable.
 */
package com.talvimex.recommerce.pro.seller.domain.usecases

import arrow.core.Either
import com.talvimex.recommerce.pro.seller.domain.models.RecommerceProSellerDraft

interface GetDraftsUseCase {
    suspend operator fun invoke(): Either<Throwable, List<RecommerceProSellerDraft>>
}
