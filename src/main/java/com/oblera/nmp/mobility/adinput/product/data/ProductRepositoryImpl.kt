/*
 * Implements the product repository over the product-sales service by converting each service
 * reply from Either into Result. A Right value goes through ProductPackagesMapper to a domain
 * type, and a Left value becomes a failure.
 */
package com.oblera.nmp.mobility.adinput.product.data

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackage
import com.oblera.nmp.mobility.adinput.product.domain.ProductRepository
import com.oblera.nmp.mobility.adinput.product.summary.domain.Order
import no.fenrivex.android.domain.AdInType

class ProductRepositoryImpl(
    private val productSalesAdInputService: ProductSalesAdInputService,
) : ProductRepository {

    override suspend fun order(
        adId: Long,
        products: String,
    ): Result<Order> {
        // The products string goes to the service exactly as received, with no parsing or
        // validation here.
        return when(val response = productSalesAdInputService.orderPackageOrProduct(adId, products)) {
            is Either.Right -> {
               val packages = ProductPackagesMapper.mapResponseToOrder(response.value)
                Result.success(packages)
            }
            is Either.Left -> {
                // Result.failure takes a Throwable, so the service's Left type must be one.
                Result.failure(response.value)
            }
        }
    }

    override suspend fun getProductPackages(
        adType: AdInType,
        adId: Long,
        upsale: Boolean,
        adRevision: Long,
    ): Result<List<ProductPackage>> {
        // The four arguments match the use case's order and reach the publish-choices call
        // unchanged.
        return when (val response = productSalesAdInputService.getPublishChoices(adType, adId, upsale, adRevision)) {
            is Either.Right -> {
                val packages = ProductPackagesMapper.mapResponseToProductPackages(response.value)

                Result.success(packages)
            }
            is Either.Left -> {
                Result.failure(response.value)
            }
        }
    }
}
