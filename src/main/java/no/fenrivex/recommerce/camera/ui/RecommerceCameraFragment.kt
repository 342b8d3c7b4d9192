package no.fenrivex.recommerce.camera.ui

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination recommerce_camera of the recommerce_item_create_graph nav graph, opened by its deeplink
 * app://recommerce/camera. Only its navigation entry is here; its part adds the screen.
 */
class RecommerceCameraFragment : Fragment() {
    companion object {
        fun createDeeplink(
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://recommerce/camera",
                "adType" to adType.name,
            )
    }
}
