package com.oblera.nmp.foundation.adinput.product.model

import java.io.Serializable

/** A product bought on top of the publish choice. */
class Product : Serializable {
    var id: Int = 0
    var specificationUrn: String? = null
    var heading: String? = null
    var description: String? = null
    var price: Int = 0
    var selected: Boolean = false
    var active: Boolean = false
}
