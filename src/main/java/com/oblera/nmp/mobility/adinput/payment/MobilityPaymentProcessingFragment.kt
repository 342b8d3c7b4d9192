package com.oblera.nmp.mobility.adinput.payment

import android.net.Uri
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination mobility_payment_processing of the mobility_payment_processing_graph nav graph, opened by its deeplink
 * app://mobility-adinput/payment_processing. Only its navigation entry is here; its part adds the screen.
 */
class MobilityPaymentProcessingFragment : Fragment() {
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
                "app://mobility-adinput/payment_processing",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
                "paymentId" to paymentId.toString(),
                "paymentType" to paymentType.name,
                "paymentStatus" to paymentStatus.name,
            )
    }
}
