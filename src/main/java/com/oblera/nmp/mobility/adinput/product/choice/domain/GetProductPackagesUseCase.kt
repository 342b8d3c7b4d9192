/*
 * Wraps the repository's product-package lookup as a callable use case, forwarding its four
 * arguments and returning the repository's Result as is.
 */
package com.oblera.nmp.mobility.adinput.product.choice.domain

import com.oblera.nmp.mobility.adinput.product.domain.ProductRepository
import no.fenrivex.android.domain.AdInType

class GetProductPackagesUseCase(
    private val productRepository: ProductRepository,
) {
    suspend operator fun invoke(
        adType: AdInType,
        adId: Long,
        upsale: Boolean,
        adRevision: Long,
    ): Result<List<ProductPackage>> {
        // Arguments pass through in the same order, and no filtering, caching or error mapping
        // happens here.
        return productRepository.getProductPackages(
            adType,
            adId,
            upsale,
            adRevision,
        )
    }

}
