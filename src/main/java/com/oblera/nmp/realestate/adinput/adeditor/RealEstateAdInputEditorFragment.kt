package com.oblera.nmp.realestate.adinput.adeditor

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination real_estate_editor of the real_estate_ad_editor_graph nav graph, opened by its deeplink
 * app://realestate-adinput/editor. Only its navigation entry is here; its part adds the screen.
 */
class RealEstateAdInputEditorFragment : Fragment() {
    companion object {
        fun createDeepLink(
            editorParams: AdInputEditorParams,
        ): Uri =
            buildDeeplink(
                "app://realestate-adinput/editor",
                "adId" to editorParams.adId.toString(),
                "adType" to editorParams.adType.name,
            )
    }
}
