package com.oblera.nmp.realestate.adinput.confirmation

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination real_estate_confirmation of the real_estate_confirmation_graph nav graph, opened by its deeplink
 * app://realestate-adinput/confirmation. Only its navigation entry is here; its part adds the screen.
 */
class RealEstateConfirmationFragment : Fragment() {
    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
        ): Uri =
            buildDeeplink(
                "app://realestate-adinput/confirmation",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
            )
    }
}
