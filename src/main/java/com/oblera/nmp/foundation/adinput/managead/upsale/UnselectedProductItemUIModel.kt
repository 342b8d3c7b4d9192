package com.oblera.nmp.foundation.adinput.managead.upsale

import com.oblera.nmp.foundation.adinput.product.model.Product

/** A product the ad can still buy, with its price and the upsale products it is offered with. */
data class UnselectedProductItemUIModel(
    val title: String,
    val description: String?,
    val specificationUrn: String?,
    val productContextPrice: ProductContextPrice?,
    val availableUpsaleProducts: List<Product> = emptyList(),
)
