/*
 * Flattens a product context response into buy rows: each choice yields one row per purchasable
 * upsell. Every row of a choice shares that choice's base product and the full list of its upsells
 * as Product objects.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.ProductContextResponse
import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import com.oblera.nmp.foundation.adinput.product.model.Product
import no.fenrivex.android.domain.AdInType

/**
 * Each purchasable upsell of a product context becomes one row to buy, under its choice's base product; every upsell
 * of its choice, purchasable or not, is offered with it.
 */
fun mapUpsaleProducts(adType: AdInType, upsaleProductList: ProductContextResponse): List<UnselectedProductItemUIModel> =
    upsaleProductList.choices.flatMap { choice ->
        val upsells = choice.upsellChoices.orEmpty()
        // A choice without a heading gives no base product to any of its rows.
        val baseProduct = choice.heading?.let { BaseProduct(heading = it, description = choice.description, selected = choice.selected) }
        // A choice with three upsells, two of them purchasable, gives two rows, and each row
        // offers all three products.
        upsells.filter { it.purchasable }.map {
            // A missing heading gives an empty title.
            UnselectedProductItemUIModel(
                title = it.heading ?: "",
                description = it.description,
                specificationUrn = it.specificationUrn,
                productContextPrice = it.price,
                availableUpsaleProducts = upsells.map { upsell ->
                    Product().apply {
                        specificationUrn = upsell.specificationUrn
                        heading = upsell.heading
                        description = upsell.description
                        price = upsell.price.rawActual
                        selected = upsell.selected
                        // A missing active flag counts as inactive.
                        active = upsell.active ?: false
                    }
                },
                baseProduct = baseProduct,
            )
        }
    }
