package com.oblera.nmp.realestate.adinput.payment

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination real_estate_payment_methods of the real_estate_payment_graph nav graph, opened by its deeplink
 * app://realestate-adinput/payment_methods. Only its navigation entry is here; its part adds the screen.
 */
class RealEstatePaymentMethodsFragment : Fragment() {
    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://realestate-adinput/payment_methods",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
            )
    }
}
