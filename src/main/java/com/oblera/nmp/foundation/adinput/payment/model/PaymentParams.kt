/*
 * Serializable bundle that names the ad, its type and the product choices to pay for, plus a
 * separately set orderId.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

data class PaymentParams(
    @field:JsonProperty val adId: Long,
    @field:JsonProperty val adType: AdInType,
    @field:JsonProperty val productParams: ProductParams
) : Serializable {
    /**
     * Declared outside the primary constructor, so equals, hashCode, toString and copy ignore it;
     * it stays 0 until assigned.
     */
    @JsonProperty var orderId: Long = 0
}
