package no.fenrivex.recommerce.adinput.managead

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The deeplink app://recommerce-adinput/ad_management of the recommerce_ad_management_graph nav graph. Only its
 * navigation entry is here: until recommerce's own ad management view comes in, the graph's destination is the
 * foundation's ad management page (foundation.adinput.entrypoints.managead.AdManagementFragment), in this layout.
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
