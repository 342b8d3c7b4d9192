/*
 * Holds the payment web screen's values as mutable Jackson-annotated fields, plus an optional
 * saved web view state.
 */
package com.oblera.nmp.foundation.adinput.payment.web

import android.os.Bundle
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.WebViewPaymentConfig
import no.fenrivex.android.domain.AdInType

/**
 * adId and orderId default to 0; adType and paymentConfig have no default and must be passed in.
 */
data class PaymentWebState(
    @field:JsonProperty var adId: Long = 0,
    @field:JsonProperty var orderId: Long = 0,
    @field:JsonProperty var adType: AdInType,
    @field:JsonProperty var paymentConfig: WebViewPaymentConfig,
    @field:JsonProperty var webViewState: Bundle? = null
)
