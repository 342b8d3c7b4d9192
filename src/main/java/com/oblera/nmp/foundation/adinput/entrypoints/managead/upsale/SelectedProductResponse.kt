package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

/** The products bought for an ad (GET selectedproducts/{adId}); a group holds its products. */
data class SelectedProductResponse(
    val selectedProducts: List<SelectedProduct>? = null,
)

data class SelectedProduct(
    val name: String = "",
    val status: Status = Status.UNKNOWN,
    val category: ProductCategoryType? = null,
    val salesFrontDescription: String? = null,
    val formattedDurationRemaining: String? = null,
    val formattedExpired: String? = null,
    val formattedStart: String? = null,
    val percentageDurationRemaining: Double? = null,
    val selectedProducts: List<SelectedProduct>? = null,
)
