package no.fenrivex.recommerce.adinput.confirmation

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination recommerce_confirmation of the recommerce_confirmation_graph nav graph, opened by its deeplink
 * app://recommerce-adinput/confirmation. Only its navigation entry is here; its part adds the screen.
 */
class RecommerceAdInputConfirmationFragment : Fragment() {
    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://recommerce-adinput/confirmation",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
            )
    }
}
