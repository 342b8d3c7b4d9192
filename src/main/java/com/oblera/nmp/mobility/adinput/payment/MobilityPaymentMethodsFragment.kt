package com.oblera.nmp.mobility.adinput.payment

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination mobility_payment_methods of the mobility_payment_graph nav graph, opened by its deeplink
 * app://mobility-adinput/payment_methods. Only its navigation entry is here; its part adds the screen.
 */
class MobilityPaymentMethodsFragment : Fragment() {
    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://mobility-adinput/payment_methods",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
            )
    }
}
