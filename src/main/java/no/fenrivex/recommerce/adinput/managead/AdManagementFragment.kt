package no.fenrivex.recommerce.adinput.managead

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination recommerce_ad_management of the recommerce_ad_management_graph nav graph, opened by its deeplink
 * app://recommerce-adinput/ad_management. Only its navigation entry is here; its part adds the screen.
 */
class AdManagementFragment : Fragment() {
    companion object {
        fun createDeepLink(
            adId: Long,
            title: String,
            imageUrl: String,
        ): Uri =
            buildDeeplink(
                "app://recommerce-adinput/ad_management",
                "adId" to adId.toString(),
                "title" to title,
                "imageUrl" to imageUrl,
            )
    }
}
