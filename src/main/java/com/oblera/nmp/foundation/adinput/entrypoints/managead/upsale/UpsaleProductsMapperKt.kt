/*
 * Turns a product context response into the list of purchasable offers for one ad. Every
 * purchasable upsell choice becomes one item. Each item's `PaymentParams` embeds a checkout choice
 * built from the whole group of sibling upsells, with the chosen URN as the base. The returned
 * list is flat across all choice groups, in response order.
 */
@file:JvmName("UpsaleProductsMapperKt")

package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import com.oblera.nmp.foundation.adinput.payment.model.ProductParams
import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import com.oblera.nmp.foundation.adinput.product.model.Product

import no.fenrivex.android.domain.AdInType

/**
 * Takes the text after the last colon and parses it: "a:b:42" gives 42, a URN with no colon is
 * parsed whole, and a non-numeric tail throws NumberFormatException.
 */
private fun ProductContextUpsellChoice.getIdFromSpecificationUrn(): Int =
    specificationUrn.substringAfterLast(":").toInt()

fun mapUpsaleProducts(
    adId: Long,
    adType: AdInType,
    result: ProductContextResponse
): List<UnselectedProductItemUIModel> {
    // A choice group whose `upsellChoices` is null adds nothing, so an all-null response yields an
    // empty list.
    return result.choices.flatMap { choice ->
        choice.upsellChoices
            ?.filter { it.purchasable }
            ?.map {
                val specificationUrn = it.specificationUrn
                // Built from every upsell in the group, including non-purchasable ones, so each
                // offer carries the full sibling set rather than only itself.
                val availableProducts = choice.upsellChoices.map { upsell ->
                    Product().apply {
                        this.specificationUrn = upsell.specificationUrn
                        heading = upsell.heading
                        description = upsell.description
                        price = upsell.price.rawActual
                        selected = upsell.selected
                        active = upsell.active ?: false
                        id = upsell.getIdFromSpecificationUrn()
                    }
                }

                // The offer's own URN is passed alongside the product list, so each offer gets its
                // own checkout choice.
                val baseProduct = BaseProduct(availableProducts, specificationUrn)
                val baseCheckoutChoice = baseProduct.toCheckoutChoice()

                // A missing heading becomes an empty title, and offers from this mapper never
                // carry an icon.
                UnselectedProductItemUIModel(
                    title = it.heading ?: "",
                    description = it.description,
                    icon = null,
                    price = it.price.full,
                    paymentParams = PaymentParams(
                        adId = adId,
                        adType = adType,
                        productParams = ProductParams(
                            baseCheckoutChoice,
                            baseCheckoutChoice.selectedUpsaleProducts.map { product ->
                                product.apply {
                                    // `apply` mutates and returns the same product objects, so the
                                    // checkout choice's own list also ends up with every entry
                                    // unselected.
                                    selected = false
                                }
                            }
                        )
                    ),
                    id = it.getIdFromSpecificationUrn()
                )
            } ?: emptyList()
    }
}
