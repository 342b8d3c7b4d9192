package com.oblera.nmp.foundation.adinput.managead.upsale

import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import com.oblera.nmp.foundation.adinput.product.model.Product

/** A product the ad can still buy, with its price, the upsale products it is offered with and the base product it is bought on. */
data class UnselectedProductItemUIModel(
    val title: String,
    val description: String?,
    val specificationUrn: String?,
    val productContextPrice: ProductContextPrice?,
    val availableUpsaleProducts: List<Product> = emptyList(),
    val baseProduct: BaseProduct? = null,
)
