package no.fenrivex.recommerce.adinput.adeditor

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination recommerce_editor of the recommerce_ad_editor_graph nav graph, opened by its deeplink
 * app://recommerce-adinput/editor. Only its navigation entry is here; its part adds the screen.
 */
class RecommerceAdInputEditorFragment : Fragment() {
    companion object {
        fun createDeepLink(
            editorParams: AdInputEditorParams,
        ): Uri =
            buildDeeplink(
                "app://recommerce-adinput/editor",
                "adId" to editorParams.adId.toString(),
                "adType" to editorParams.adType.name,
            )
    }
}
