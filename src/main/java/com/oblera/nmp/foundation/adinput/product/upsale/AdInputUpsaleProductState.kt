package com.oblera.nmp.foundation.adinput.product.upsale

import com.fasterxml.jackson.annotation.JsonIgnore
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

/**
 * State of the upsale product step, which its presenter holds: the ad's publish choices ([result], for the ad
 * [result]'s adId), the package chosen among them with the products offered on top (the user's picks mark them
 * selected), and the page's title, as the router's AdInputUpsaleProduct screen gives them.
 */
data class AdInputUpsaleProductState(
    val adType: AdInType,
    val result: AdInputChoicesResult,
    val selectedChoice: CheckoutChoice,
    val title: String? = null,
) : Serializable {
    /** The publish choice of the chosen package, with its name and price. */
    @get:JsonIgnore
    val publishChoice: PublishChoice?
        get() = result.publishChoices.firstOrNull { it.specificationUrn == selectedChoice.baseProduct.specificationUrn }

    /** What the order costs: the package and the products picked on top, in whole kroner. */
    @get:JsonIgnore
    val totalPrice: Int
        get() = (publishChoice?.price ?: 0) + selectedChoice.selectedUpsaleProducts.sumOf { it.price }
}
