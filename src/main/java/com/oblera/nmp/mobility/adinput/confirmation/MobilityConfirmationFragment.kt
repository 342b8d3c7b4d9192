package com.oblera.nmp.mobility.adinput.confirmation

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination mobility_confirmation of the mobility_confirmation_graph nav graph, opened by its deeplink
 * app://mobility-adinput/confirmation. Only its navigation entry is here; its part adds the screen.
 */
class MobilityConfirmationFragment : Fragment() {
    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://mobility-adinput/confirmation",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
            )
    }
}
