package com.oblera.nmp.foundation.adinput.product.model

import java.io.Serializable

/**
 * A package the ad can be published with: its texts, price in whole kroner, the products bought
 * with it (upsaleProducts) and those offered on top (upsaleOfOptions); its name, recommendation,
 * selling point and the products it includes or leaves out (productsInfo), as the recommerce
 * publish choices show them.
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
    val name: String = title,
    val recommendedInfo: RecommendedInfo? = null,
    val mainSellingPoint: MainSellingPoint = MainSellingPoint(),
    val productsInfo: List<ProductInfo> = emptyList(),
) : Serializable {
    /** The kind of choice that supportType names; one that names none is no standard choice. */
    val typeEnum: PublishSupportType
        get() = PublishSupportType.entries.firstOrNull { it.name == supportType?.uppercase() } ?: PublishSupportType.UNKNOWN

    /** The choice as the base product that the checkout goes on with. */
    fun toCheckoutChoice(): CheckoutChoice = BaseProduct(upsaleOfOptions, specificationUrn).toCheckoutChoice()

    /** The product type that the specification URN names (urn:product:<type>:<id>), if it names one. */
    fun urnType(): String? =
        specificationUrn?.split(":")?.takeIf { it.size > 2 }?.let { it[it.size - 2] }
}

/** The label of the choice that is recommended. */
data class RecommendedInfo(val text: String? = null) : Serializable

/** What the choice gives, in one line. */
data class MainSellingPoint(val text: String = "") : Serializable

/** A product that the choice includes (enabled) or leaves out. */
data class ProductInfo(val heading: String = "", val enabled: Boolean = false) : Serializable

/** The kinds of publish choice: the standard (base) package and the paid ones above it. */
enum class PublishSupportType { STANDARD, PREMIUM, UNKNOWN }

/** The header and bullet list that describe a publish choice. */
data class MetaSupportedInformation(
    val listHeader: String,
    val list: List<String>?,
) : Serializable
