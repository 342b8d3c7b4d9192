/*
 * Turns the service's package list into domain packages and an order result into an Order, with
 * nothing kept between calls. Every field of a package, section, paragraph and upsell is copied as
 * it comes. Only specificationUrnType is worked out, from the URN.
 */
package com.oblera.nmp.mobility.adinput.product.data

import com.oblera.nmp.foundation.adinput.payment.model.ProductOrderResult
import com.oblera.nmp.foundation.adinput.product.ProductPackagesResponse
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackage
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackageSection
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackageSectionParagraph
import com.oblera.nmp.mobility.adinput.product.choice.domain.UpsellOption
import com.oblera.nmp.mobility.adinput.product.summary.domain.Order

/** Maps the service's packages and order answers to the domain (written from ProductRepositoryImpl). */
object ProductPackagesMapper {
    /**
     * Keeps the order of the response's packages, sections, paragraphs and upsells. The type is
     * the second-to-last colon-separated part of the URN. For example, "urn:product:basic:7"
     * splits into four parts and gives "basic". A URN with fewer than three parts, such as "a:b",
     * gives an empty string.
     */
    fun mapResponseToProductPackages(response: ProductPackagesResponse): List<ProductPackage> =
        response.packages.map { pp ->
            ProductPackage(
                name = pp.name,
                // urn:product:<type>:<id> names the package's type.
                specificationUrnType = pp.specificationUrn.split(":").let { if (it.size > 2) it[it.size - 2] else "" },
                mainSellingPoint = pp.mainSellingPoint,
                specificationUrn = pp.specificationUrn,
                supportType = pp.supportType,
                recommendedInfo = pp.recommendedInfo,
                price = pp.price,
                sections = pp.sections.map { section ->
                    ProductPackageSection(
                        heading = section.heading,
                        paragraphs = section.paragraphs.map { ProductPackageSectionParagraph(it.heading, it.body) },
                        enabled = section.enabled,
                        supportText = section.supportText,
                    )
                },
                upsellOptions = pp.upsellOptions.map { UpsellOption(it.title, it.description, it.specificationUrn, it.price) },
            )
        }

    /**
     * Copies only orderId and isCompleted; no other part of the result reaches the domain.
     */
    fun mapResponseToOrder(response: ProductOrderResult): Order = Order(orderId = response.orderId, isCompleted = response.isCompleted)
}
