package no.fenrivex.transactiontorget.acceptoffer

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination acceptOffer of the make_offer_graph nav graph, opened by its deeplink
 * app://tjt/accept_offer. Only its navigation entry is here; its part adds the screen.
 */
class AcceptOfferFragment : Fragment() {
    companion object {
        fun createDeeplink(
            transactionId: String,
            isKYCFlow: Boolean,
        ): Uri =
            buildDeeplink(
                "app://tjt/accept_offer",
                "transactionId" to transactionId,
                "isKYCFlow" to isKYCFlow.toString(),
            )
    }
}
