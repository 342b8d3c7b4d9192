package com.oblera.nmp.foundation.adinput.product.model

import java.io.Serializable

/**
 * A package the ad can be published with: its texts, price in whole kroner, the products bought
 * with it (upsaleProducts) and those offered on top (upsaleOfOptions).
 */
data class PublishChoice(
    val title: String,
    val productName: String?,
    val headerTag: String?,
    val supportInformation: MetaSupportedInformation?,
    val price: Int,
    val productDetails: List<String>?,
    val upsaleProducts: List<Product>,
    val upsaleOfOptions: List<Product>,
    val specificationUrn: String?,
    val supportType: String? = null,
) : Serializable {
    /** The product type that the specification URN names (urn:product:<type>:<id>), if it names one. */
    fun urnType(): String? =
        specificationUrn?.split(":")?.takeIf { it.size > 2 }?.let { it[it.size - 2] }
}

/** The header and bullet list that describe a publish choice. */
data class MetaSupportedInformation(
    val listHeader: String,
    val list: List<String>?,
) : Serializable
