package com.oblera.nmp.foundation.adinput.product.model

import java.io.Serializable

/** The product package an ad is published with, and the products that can be bought on top. */
class BaseProduct(
    val upsaleProducts: List<Product> = emptyList(),
    val specificationUrn: String? = null,
) : Serializable {
    fun toCheckoutChoice() = CheckoutChoice(baseProduct = this)
}
