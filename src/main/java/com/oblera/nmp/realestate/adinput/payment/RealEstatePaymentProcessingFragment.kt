package com.oblera.nmp.realestate.adinput.payment

import android.net.Uri
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingFragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination real_estate_payment_processing of the real_estate_payment_processing_graph nav graph (deeplink
 * app://realestate-adinput/payment_processing), which the router opens for a real-estate ad's order once its payment method is
 * chosen, and for a payment's return link: the foundation's processing step, its presenter in this fragment's scope
 * (realEstateAdInputModule).
 */
class RealEstatePaymentProcessingFragment : PaymentProcessingFragment() {
    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
            paymentId: Long,
            paymentType: PaymentType,
            paymentStatus: PaymentStatus,
        ): Uri =
            buildDeeplink(
                "app://realestate-adinput/payment_processing",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
                "paymentId" to paymentId.toString(),
                "paymentType" to paymentType.name,
                "paymentStatus" to paymentStatus.name,
            )
    }
}
