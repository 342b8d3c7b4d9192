/*
 * Places an order for an ad by merging the chosen package URN and any upsell URNs into one string,
 * then returns the repository's Result as is.
 */
package com.oblera.nmp.mobility.adinput.product.summary.domain

import com.oblera.nmp.mobility.adinput.product.domain.ProductRepository

class OrderUseCase(
    private val productRepository: ProductRepository
) {
    suspend operator fun invoke(
        adId: Long,
        selectedProductPackageUrn: String,
        selectedUpsellUrns: List<String> = listOf()
    ): Result<Order> {
        // Package URN first, followed by any upsell URNs, comma separated
        val selectedProductUrns =
            if (selectedUpsellUrns.isNotEmpty()) {
                (listOf(selectedProductPackageUrn) + selectedUpsellUrns).joinToString(",")
            } else selectedProductPackageUrn

        // For example, package "p" with upsells ["u1", "u2"] sends "p,u1,u2", while an empty
        // upsell list sends just "p" with no trailing comma.
        return productRepository.order(
            adId,
            selectedProductUrns
        )
    }
}
