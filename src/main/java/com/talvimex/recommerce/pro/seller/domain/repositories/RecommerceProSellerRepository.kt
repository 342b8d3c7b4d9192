/*
 * Declares the data source for pro seller drafts; both calls suspend and report failure as a Left
 * Throwable instead of throwing.
 */
package com.talvimex.recommerce.pro.seller.domain.repositories

import arrow.core.Either
import com.talvimex.recommerce.pro.seller.domain.models.RecommerceProSellerDraft

interface RecommerceProSellerRepository {
    suspend fun getDrafts(): Either<Throwable, List<RecommerceProSellerDraft>>
    suspend fun deleteDraft(id: String): Either<Throwable, Unit>
}
