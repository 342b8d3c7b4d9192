package com.oblera.nmp.mobility.adinput.adeditor

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination mobility_editor of the mobility_ad_editor_graph nav graph, opened by its deeplink
 * app://mobility-adinput/editor. Only its navigation entry is here; its part adds the screen.
 */
class MobilityAdInputEditorFragment : Fragment() {
    companion object {
        fun createDeepLink(
            editorParams: AdInputEditorParams,
        ): Uri =
            buildDeeplink(
                "app://mobility-adinput/editor",
                "adId" to editorParams.adId.toString(),
                "adType" to editorParams.adType.name,
            )
    }
}
