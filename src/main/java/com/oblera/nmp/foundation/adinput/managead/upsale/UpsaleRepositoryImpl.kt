/*
 * Turns upsale service and order service results into UI models for an ad's active and available
 * products. Failed service calls become null instead of errors, while ordering passes its Either
 * result through untouched. Active products with nested entries become a group header followed by
 * progress rows for each entry.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProduct
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.getSelectedProductIcon
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.payment.model.ProductOrderResult
import no.fenrivex.android.domain.AdInType

internal class UpsaleRepositoryImpl(
    private val upsaleService: UpsaleService,
    private val orderService: ProductSalesAdInputService,
) : UpsaleRepository {
    /**
     * Returns null when the service call fails or its response has no selectedProducts list.
     */
    override suspend fun getSelectedProducts(adId: Long): List<SelectedProductUIModel>? =
        upsaleService.getSelectedProducts(adId).getOrNull()?.selectedProducts?.map {
            // A non-empty nested list makes the parent a plain group titled by its name; a null or
            // empty list makes the parent itself a progress row.
            val product =
                if (!it.selectedProducts.isNullOrEmpty()) {
                    SelectedProductItemUIModel.GroupUIModel(title = it.name)
                } else {
                    it.mapToProductUIModel()
                }

            SelectedProductUIModel(
                parentItem = product,
                childItems = it.selectedProducts?.map { embeddedProduct -> embeddedProduct.mapToProductUIModel() },
            )
        }

    /**
     * The description takes the first non-null of four text fields, falling back to an empty
     * string; a missing percentage shows as 0.
     */
    private fun SelectedProduct.mapToProductUIModel() =
        SelectedProductItemUIModel.ProductUIModelInProgress(
            title = name,
            description = salesFrontDescription ?: formattedDurationRemaining ?: formattedExpired ?: formattedStart ?: "",
            percentageDurationRemaining = percentageDurationRemaining?.toInt() ?: 0,
            icon = category?.getSelectedProductIcon(),
        )

    /**
     * Returns null when the product context call fails; otherwise the mapping depends on the ad
     * type.
     */
    override suspend fun getUnselectedProducts(
        adType: AdInType,
        adId: Long,
    ): List<UnselectedProductItemUIModel>? =
        upsaleService.getProductContext(adId).getOrNull()?.let {
            mapUpsaleProducts(adType = adType, upsaleProductList = it)
        }

    /**
     * Failures stay in the Left side here, unlike the two lookups above.
     */
    override suspend fun orderProduct(
        adId: Long,
        productUrn: String,
    ): Either<Throwable, ProductOrderResult> = orderService.orderPackageOrProduct(adId, productUrn)
}
