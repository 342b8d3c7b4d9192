/*
 * Loads drafts from the repository and returns them ordered by most recent update, newest first; a
 * failure passes through untouched.
 */
package com.talvimex.recommerce.pro.seller.domain.usecases

import arrow.core.Either
import com.talvimex.recommerce.pro.seller.domain.models.RecommerceProSellerDraft
import com.talvimex.recommerce.pro.seller.domain.repositories.RecommerceProSellerRepository

class GetDraftsUseCaseImpl(
    private val proSellerRepository: RecommerceProSellerRepository,
) : GetDraftsUseCase {
    override suspend fun invoke(): Either<Throwable, List<RecommerceProSellerDraft>> {
        // map runs only on a Right, so a Left skips sorting; updates dated 3, 9 and 5 come out as
        // 9, 5, 3, and equal dates keep repository order.
        return proSellerRepository.getDrafts().map { drafts ->
            drafts.sortedByDescending { it.mostRecentUpdatedDate }
        }
    }
}
