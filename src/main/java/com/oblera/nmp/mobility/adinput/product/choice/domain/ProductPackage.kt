package com.oblera.nmp.mobility.adinput.product.choice.domain

/**
 * One publishing package offered for a vehicle ad, with its sections and the upsells that can be
 * bought with it. Written from the package screen and its preview, which build and read these.
 */
data class ProductPackage(
    val name: String,
    val specificationUrnType: String,
    val mainSellingPoint: String,
    val specificationUrn: String,
    val supportType: String?,
    val recommendedInfo: String?,
    val price: Double,
    val sections: List<ProductPackageSection>,
    val upsellOptions: List<UpsellOption>,
)

/** A block of the package's description; a disabled one says why in [supportText]. */
data class ProductPackageSection(
    val heading: String,
    val paragraphs: List<ProductPackageSectionParagraph>,
    val enabled: Boolean,
    val supportText: String?,
)

data class ProductPackageSectionParagraph(val heading: String?, val body: String)

/** A product that can be added to the package. */
data class UpsellOption(
    val title: String,
    val description: String,
    val specificationUrn: String,
    val price: Double,
)
