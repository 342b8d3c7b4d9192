/*
 * Deletes a draft by handing its id straight to the repository and returning that result
 * unchanged, so any failure stays a Left.
 */
package com.talvimex.recommerce.pro.seller.domain.usecases

import arrow.core.Either
import com.talvimex.recommerce.pro.seller.domain.repositories.RecommerceProSellerRepository

class DeleteDraftUseCaseImpl(
    private val proSellerRepository: RecommerceProSellerRepository,
) : DeleteDraftUseCase {
    override suspend fun invoke(id: String): Either<Throwable, Unit> {
        return proSellerRepository.deleteDraft(id)
    }
}
