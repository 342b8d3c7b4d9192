package no.fenrivex.recommerce.adinput.adeditor

import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorFragment
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorView
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.json.JsonUtils

/**
 * The destination recommerce_editor of the recommerce_ad_editor_graph nav graph, opened by its deeplink
 * app://recommerce-adinput/editor: the recommerce ad's editor, the foundation's [AdInputEditorView] driven by the
 * [AdInputEditorPresenter] of this fragment's scope (recommerceAdInputModule). The item creation flow opens it with
 * what it gathered: the item's values, its photos and that it comes from the flow (which hides the first violations).
 */
class RecommerceAdInputEditorFragment : AdInputEditorFragment() {
    companion object {
        fun createDeepLink(
            editorParams: AdInputEditorParams,
        ): Uri =
            buildDeeplink(
                "app://recommerce-adinput/editor",
                "adId" to editorParams.adId.toString(),
                "adType" to editorParams.adType.name,
                "defaultValues" to editorParams.defaultValues?.let { JsonUtils.toJson(it) },
                "imageUris" to editorParams.imageUris?.let { JsonUtils.toJson(it) },
                "didComeFromRecommerceItemCreationFlow" to editorParams.didComeFromRecommerceItemCreationFlow.toString(),
            )
    }
}
