package com.oblera.nmp.realestate.adinput.adeditor

import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorFragment
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorView
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.json.JsonUtils

/**
 * The destination real_estate_editor of the real_estate_ad_editor_graph nav graph, opened by its deeplink
 * app://realestate-adinput/editor: the real-estate ad's editor, the foundation's [AdInputEditorView] driven by the
 * [AdInputEditorPresenter] of this fragment's scope (realEstateAdInputModule).
 */
class RealEstateAdInputEditorFragment : AdInputEditorFragment() {
    companion object {
        fun createDeepLink(
            editorParams: AdInputEditorParams,
        ): Uri =
            buildDeeplink(
                "app://realestate-adinput/editor",
                "adId" to editorParams.adId.toString(),
                "adType" to editorParams.adType.name,
                // The values a new ad starts with (e.g. its ad type's, from the ad-type selector), as JSON.
                "defaultValues" to editorParams.defaultValues?.let { JsonUtils.toJson(it) },
            )
    }
}
