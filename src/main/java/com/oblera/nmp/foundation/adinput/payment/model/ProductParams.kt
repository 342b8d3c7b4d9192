/*
 * Carries one selected checkout choice and a list of extra upsale products, as Jackson JSON and
 * Java-serializable data.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.foundation.adinput.product.model.Product
import java.io.Serializable

data class ProductParams(
        @JsonProperty val selectedChoice: CheckoutChoice,
        @JsonProperty val upsalePurchase: List<Product>
    ) : Serializable
