package com.oblera.nmp.foundation.adinput.product.model

import java.io.Serializable

/** The product package an ad is published with (its heading, description and whether the ad has it), and the products that can be bought on top. */
class BaseProduct(
    val upsaleProducts: List<Product> = emptyList(),
    val specificationUrn: String? = null,
    val heading: String = "",
    val description: String? = null,
    val selected: Boolean = false,
) : Serializable {
    fun toCheckoutChoice() = CheckoutChoice(baseProduct = this)
}
