/*
 * Fetches an ad's selected and purchasable products from `UpsaleService` and maps them to UI
 * models. Any service failure is swallowed by `getOrNull`, and the caller receives null instead of
 * an error. Selected products with children become a group header followed by progress rows; those
 * without children become a single progress row.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

import no.fenrivex.android.domain.AdInType

class UpsaleRepository(private val upsaleService: UpsaleService) {

    /**
     * Returns null on failure or when the response has no `selectedProducts`. A product with a
     * non-empty child list shows only its name as a header. A product with a null child list gets
     * null `childItems`, and an empty child list yields an empty list.
     */
    suspend fun getSelectedProducts(adId: Long): List<SelectedProductUIModel>? {
        return upsaleService.getSelectedProducts(adId)
            .getOrNull()
            ?.selectedProducts
            ?.map { selectedProduct ->
                SelectedProductUIModel(
                    parentItem = if (!selectedProduct.selectedProducts.isNullOrEmpty()) {
                        SelectedProductItemUIModel.GroupUIModel(title = selectedProduct.name)
                    } else {
                        selectedProduct.mapToProductUIModel()
                    },
                    childItems = selectedProduct.selectedProducts?.map { product ->
                        product.mapToProductUIModel()
                    }
                )
            }
    }

    /**
     * Returns null when the context request fails; otherwise the mapper's list, which may be
     * empty.
     */
    suspend fun getUnselectedProducts(adType: AdInType, adId: Long): List<UnselectedProductItemUIModel>? {
        return upsaleService.getProductContext(adId)
            .getOrNull()
            ?.let { mapUpsaleProducts(adId, adType, it) }
    }

    // Description falls back through remaining duration, expiry and start texts
    private fun SelectedProduct.mapToProductUIModel(): SelectedProductItemUIModel.ProductUIModelInProgress {
        // Progress falls back to 0 when no remaining percentage is given. The icon is null when
        // the category is absent or has no icon.
        return SelectedProductItemUIModel.ProductUIModelInProgress(
            name,
            salesFrontDescription ?: formattedDurationRemaining ?: formattedExpired ?: formattedStart ?: "",
            percentageDurationRemaining?.toInt() ?: 0,
            category?.getSelectedProductIcon()
        )
    }
}
