package com.oblera.nmp.deeplinks

import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import no.fenrivex.android.domain.AdInType

/** What a payment redirect link tells about an order: its ad, the payment and how it ended. */
data class PaymentInfo(
    val adId: Long,
    val orderId: Long,
    val adType: AdInType,
    val paymentId: Long?,
    val paymentType: PaymentType,
    val paymentStatus: PaymentStatus,
)
