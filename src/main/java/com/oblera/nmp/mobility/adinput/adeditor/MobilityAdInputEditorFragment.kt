package com.oblera.nmp.mobility.adinput.adeditor

import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorFragment
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorView
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.json.JsonUtils

/**
 * The destination mobility_editor of the mobility_ad_editor_graph nav graph, opened by its deeplink
 * app://mobility-adinput/editor: the vehicle ad's editor ([AdInputEditorView], with the vehicle widgets of
 * [MobilityWidgetMapper]) driven by the [AdInputEditorPresenter] of this fragment's scope (mobilityAdInputModule).
 */
class MobilityAdInputEditorFragment : AdInputEditorFragment() {
    companion object {
        fun createDeepLink(
            editorParams: AdInputEditorParams,
        ): Uri =
            buildDeeplink(
                "app://mobility-adinput/editor",
                "adId" to editorParams.adId.toString(),
                "adType" to editorParams.adType.name,
                // The values a new ad starts with (e.g. the registration-number lookup's), as JSON.
                "defaultValues" to editorParams.defaultValues?.let { JsonUtils.toJson(it) },
            )
    }
}
