package no.fenrivex.recommerce.adinput.payment

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination recommerce_payment_methods of the recommerce_payment_graph nav graph, opened by its deeplink
 * app://recommerce-adinput/payment_methods. Only its navigation entry is here; its part adds the screen.
 */
class RecommercePaymentMethodsFragment : Fragment() {
    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://recommerce-adinput/payment_methods",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
            )
    }
}
