package com.oblera.nmp.foundation.adinput.product.model

import java.io.Serializable

/** The publish choice the user checks out with. */
class CheckoutChoice(val baseProduct: BaseProduct = BaseProduct()) : Serializable {
    val availableUpsaleProducts: List<Product> get() = baseProduct.upsaleProducts
    val selectedUpsaleProducts: List<Product> get() = availableUpsaleProducts.filter { it.selected }
}
