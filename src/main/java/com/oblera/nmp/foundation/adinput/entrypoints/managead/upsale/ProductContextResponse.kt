package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

import com.oblera.nmp.foundation.adinput.managead.upsale.ProductContextPrice

/** The products an ad can still buy (GET contexts/{adId}): per choice, its upsell products. */
data class ProductContextResponse(
    val choices: List<ProductContextChoice> = emptyList(),
)

/** A base product of the ad (its heading, description and whether the ad has it) with its upsell products. */
data class ProductContextChoice(
    val heading: String? = null,
    val description: String? = null,
    val selected: Boolean = false,
    val upsellChoices: List<ProductContextUpsellChoice>? = null,
)

data class ProductContextUpsellChoice(
    val specificationUrn: String,
    val heading: String? = null,
    val description: String? = null,
    val price: ProductContextPrice,
    val selected: Boolean = false,
    val active: Boolean? = null,
    val purchasable: Boolean = false,
)
