package com.oblera.nmp.mobility.adinput.product.domain

import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackage
import com.oblera.nmp.mobility.adinput.product.summary.domain.Order
import no.fenrivex.android.domain.AdInType

/** The packages a vehicle ad can be published with, and their order (written from ProductRepositoryImpl and the use cases). */
interface ProductRepository {
    suspend fun order(adId: Long, products: String): Result<Order>

    suspend fun getProductPackages(adType: AdInType, adId: Long, upsale: Boolean, adRevision: Long): Result<List<ProductPackage>>
}
