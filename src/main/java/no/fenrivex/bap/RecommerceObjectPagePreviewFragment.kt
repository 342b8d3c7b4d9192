package no.fenrivex.bap

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination recommerceObjectPagePreview of the bap_preview_graph nav graph, opened by its deeplink
 * app://recommerce/preview. Only its navigation entry is here; its part adds the screen.
 */
class RecommerceObjectPagePreviewFragment : Fragment() {
    companion object {
        fun createDeeplink(
            adId: Long,
        ): Uri =
            buildDeeplink(
                "app://recommerce/preview",
                "adId" to adId.toString(),
            )
    }
}
